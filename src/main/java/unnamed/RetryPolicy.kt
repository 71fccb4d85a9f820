package unnamed

/**
 * A [RetryPolicyBase] created with the fixed arguments 10 and true
 */
class RetryPolicy : RetryPolicyBase(10, true) {
    /**
     * Empty companion so extensions can be declared on RetryPolicy.Companion.
     */
    companion object
}

/*
 * A BaseFailure holding the given message, always created with the value 6.
 */
package unnamed

class FailureResult(failureMessage: String) : BaseFailure(6, failureMessage) {

    companion object
}

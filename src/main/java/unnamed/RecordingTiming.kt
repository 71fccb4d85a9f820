package unnamed


/**
 * The recording module's retry timing (`DefaultRecordingTiming` is the one it uses), on the SDK's
 * backoff policy: 5 s before the first retry, doubling for each further one.
 */
open class RecordingTiming : BackoffPolicy() {
    /**
     * The policy's own retry rule ([BackoffPolicy.retryPolicy]).
     */
    fun retryPredicate(): suspend (cause: Throwable, attempt: Long) -> Boolean = retryPolicy
}

/*
 * Wraps another ActivityDataSource so its activity-recognition stream is resubscribed whenever the
 * retry policy allows after an error, and logs how the retried stream finally ended.
 */
package unnamed

import com.google.android.gms.location.ActivityRecognitionResult
import unnamed.BackoffPolicy as RetryConfiguration
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.retryWhen

class RetryingActivityWrapper @Inject constructor(private val delegate: ActivityDataSource, private val retryConfiguration: RetryConfiguration) : ActivityDataSource {
    private val logger = LoggerFactory.create("DD.RetryingActivityWrapper")
    override fun observeActivityUpdates(finalSampleWindowMillis: Long): Flow<ActivityRecognitionResult> {
        // retryWhen passes the error and a zero-based attempt count; once the policy returns
        // false, the error flows downstream.
        val retry = delegate.observeActivityUpdates(finalSampleWindowMillis).retryWhen { cause, attempt -> retryConfiguration.retryPolicy(cause, attempt) }
        return retry.withRetryLogging("observeActivityUpdates")
    }

    /**
     * Logs how the retried flow ended: cancelled, or given up on any other completion.
     */
    internal fun Flow<ActivityRecognitionResult>.withRetryLogging(operation: String): Flow<ActivityRecognitionResult> =
        onCompletion { cause ->
            if (cause is CancellationException) {
                logger.debug("Retry $operation cancelled")
            } else {
                // Also reached on normal completion, where cause is null, so a stream that simply
                // finishes is logged as given up.
                logger.error("Retry $operation gave up", throwable = cause)
            }
        }
}

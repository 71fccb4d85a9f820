/*
 * Lets coroutines suspend on a Play services Task. A finished task returns its result or throws at
 * once. An unfinished one suspends until its completion listener resumes the coroutine.
 */
package unnamed

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> Task<T>.await(): T {
    return awaitWithCancellation(null)
}

/**
 * When a token source is given, cancelling the waiting coroutine also cancels that source.
 */
suspend fun <T> Task<T>.awaitWithCancellation(cancellationTokenSource: CancellationTokenSource?): T =
    if (isComplete) {
        val e = exception
        if (e == null) {
            // A task cancelled without an exception surfaces as a CancellationException instead of
            // a result.
            if (isCanceled) {
                throw CancellationException("Task $this was cancelled normally.")
            } else {
                result
            }
        } else {
            throw e
        }
    } else {
        suspendCancellableCoroutine { cont ->
            addOnCompleteListener(DirectExecutor.INSTANCE,
                OnCompleteListener<T> { task ->
                    val e = task.exception
                    if (e == null) {
                        if (task.isCanceled) {
                            // Task cancellation becomes cancellation of the waiting coroutine, not
                            // a resumed value.
                            cont.cancel()
                        } else {
                            cont.resume(task.result)
                        }
                    } else {
                        cont.resumeWithException(e)
                    }
                })
            // allows to cancel a task when its callback is cancelled
            if (cancellationTokenSource != null) cont.invokeOnCancellation {
                cancellationTokenSource.cancel()
            }
        }
    }

/*
 * Callback that cancels the wrapped future without interrupting its running task, whatever cause
 * it receives.
 */
package unnamed

import com.google.common.util.concurrent.ListenableFuture

private class FutureCancelHandler(private val future: ListenableFuture<*>) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        future.cancel(false)
    }
}

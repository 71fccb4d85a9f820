/*
 * Runs a suspend action with an optional loading indicator and, if it throws, logs the failure and
 * shows an indefinite snackbar whose retry button runs the same action again. runWithRetry does
 * the work, and handleClick launches it in a coroutine tied to the activity. showError connects
 * the snackbar's retry back to handleClick, so every failed retry can offer another retry.
 * Cancellation is rethrown rather than reported.
 */
package unnamed

import android.view.View
import com.google.android.material.snackbar.Snackbar
import java.util.concurrent.CancellationException

object RetryHelper {

    fun handleClick(
        activity: LifecycleActivity?,
        invokingMethodName: String,
        showLoading: Boolean,
        isBlocking: Boolean,
        isCancellable: Boolean,
        action: suspend () -> Unit,
        view: View?,
    ) {
        // Nothing happens if the activity is null, is not a SnackbarView, or yields no coroutine
        // scope, so a retry tap on a gone activity is dropped.
        val snackbarActivity = activity as? SnackbarView ?: return
        val lifecycleOwner = coroutineScopeOf(snackbarActivity) ?: return

        CoroutineLauncher.launch(lifecycleOwner) {
            runWithRetry(
                activity = activity,
                invokingMethodName = invokingMethodName,
                showLoading = showLoading,
                isBlocking = isBlocking,
                isCancellable = isCancellable,
                action = { action() },
            )
        }
    }

    private fun showError(
        exception: Exception,
        invokingMethodName: String,
        activity: LifecycleActivity?,
        showLoading: Boolean,
        isBlocking: Boolean,
        isCancellable: Boolean,
        action: suspend () -> Unit,
    ) {
        Logger.logException(exception, Logger.buildMessage(invokingMethodName))

        // The retry passes back the original flags and action. handleClick never forwards an
        // onError, so every retry reports its failures through this snackbar.
        activity?.showSnackbar(
            textRes = StringResources2.errorMessage,
            actionRes = StringResources2.retryLabel,
            action = { view ->
                handleClick(
                    activity = activity,
                    invokingMethodName = invokingMethodName,
                    showLoading = showLoading,
                    isBlocking = isBlocking,
                    isCancellable = isCancellable,
                    action = action,
                    view = view,
                )
            },
            duration = Snackbar.LENGTH_INDEFINITE,
        )
    }

    suspend fun runWithRetry(
        activity: LifecycleActivity?,
        invokingMethodName: String,
        showLoading: Boolean = true,
        isBlocking: Boolean = false,
        isCancellable: Boolean = false,
        onError: ((Exception) -> Unit)? = null,
        action: suspend () -> Unit,
    ) {
        try {
            if (showLoading) {
                activity?.showLoading(isBlocking, isCancellable)
            }
            action()
        } catch (e: CancellationException) {
            // Cancellation is propagated instead of being reported as a failure.
            throw e
        } catch (e: Exception) {
            // A caller-supplied onError replaces logging and the snackbar completely, so no retry
            // is offered on that path.
            if (onError != null) {
                onError(e)
            } else {
                showError(
                    exception = e,
                    invokingMethodName = invokingMethodName,
                    activity = activity,
                    showLoading = showLoading,
                    isBlocking = isBlocking,
                    isCancellable = isCancellable,
                    action = action,
                )
            }
        } finally {
            // Runs after success, failure or cancellation, so loading shown under the same flag is
            // always hidden. On failure the snackbar is shown first.
            if (showLoading) {
                activity?.hideLoading()
            }
        }
    }
}

/*
 * Builds coroutine exception handlers that log a caught failure, run an optional callback and,
 * when a view model is given, show a snackbar. Both factory methods return the same element type,
 * and create only forwards its onError as the snackbar mapper. The element is keyed by
 * CoroutineExceptionHandler.Key, so coroutine machinery finds it as the context's handler.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

object ExceptionHandlerFactory {
    /**
     * @return [CoroutineExceptionHandler] that ignores cancellations, logs other caught exceptions, calls onException
     * and shows an error snackbar while viewModel is not null.
     * */
    fun createContext(
        invokingMethodName: String,
        viewModel: BaseViewModel? = null,
        defaultSnackbar: SnackbarEvent? = null,
        snackbarMapper: ((Throwable) -> SnackbarEvent?)? = null,
        onException: ((Throwable) -> Unit)? = null
    ): CoroutineExceptionHandler {
        return ExceptionHandlerElement(
            CoroutineExceptionHandler.Key,
            invokingMethodName,
            onException,
            viewModel,
            snackbarMapper,
            defaultSnackbar
        )
    }

    /** [createContext] whose [onError] picks the snackbar for a caught exception. */
    fun create(
        invokingMethodName: String,
        viewModel: BaseViewModel? = null,
        onError: ((Throwable) -> SnackbarEvent?)? = null,
    ): CoroutineExceptionHandler = createContext(invokingMethodName, viewModel, snackbarMapper = onError)

    class ExceptionHandlerElement(
        key: CoroutineExceptionHandler.Key,
        val invokingMethodName: String,
        val onException: ((Throwable) -> Unit)?,
        val viewModel: BaseViewModel?,
        val snackbarMapper: ((Throwable) -> SnackbarEvent?)?,
        val defaultSnackbar: SnackbarEvent?
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // Cancellations are normal job shutdown, so they skip logging, the callback and the
            // snackbar.
            if (exception !is CancellationException) {
                // Logging runs first; if onException throws, the snackbar step is never reached.
                Logger.logException(exception, Logger.getTag(invokingMethodName))
                onException?.invoke(exception)
                // Snackbar choice falls through: mapper result, then defaultSnackbar, then a plain
                // SnackbarEvent(); for example, create with no onError shows SnackbarEvent().
                viewModel?.showSnackbar(snackbarMapper?.invoke(exception) ?: defaultSnackbar ?: SnackbarEvent())
            }
        }
    }
}

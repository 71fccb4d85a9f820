package unnamed

/**
 * A failed request's message and the retry it offers; as the snackbar mapper of
 * [ExceptionHandlerFactory.create] it gives the view model's snackbar for any failure.
 */
class ErrorDialogData(
    val message: String,
    val onRetry: () -> Unit,
    val actionLabel: String? = null,
) : (Throwable) -> SnackbarEvent? {
    override fun invoke(error: Throwable): SnackbarEvent =
        SnackbarEvent(message = message, actionLabel = actionLabel, actionListener = onRetry)
}

typealias ErrorDialogConfig = ErrorDialogData

package unnamed

/**
 * A failure with an app error code; [showSpecificErrorMessageToUser] says whether its message
 * may be shown as is.
 */
open class BaseFailure(
    val code: Int,
    override val message: String,
    val showSpecificErrorMessageToUser: Boolean = false,
) : Exception(message)

package unnamed

/**
 * Platform specific extension mechanism to `ImeOptions`.
 *
 * @param privateImeOptions Anything that provides information to the Input Method Editor
 *   but not defined in `ImeOptions`.
 */
data class PlatformImeOptions(
    val privateImeOptions: String? = null
)

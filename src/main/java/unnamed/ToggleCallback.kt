/*
 * Callable that passes the inverse of the enabled flag captured at construction to onChange.
 */
package unnamed

class ToggleCallback(
    private val onChange: (Boolean) -> Unit,
    private val enabled: Boolean
) : () -> Unit {
    override operator fun invoke() {
        onChange(!enabled)
    }
}

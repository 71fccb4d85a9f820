/*
 * Immutable pair of an enabled flag and a retry count; defaults is disabled with zero retries.
 */
package unnamed

public class SwitchState(
    public val enabled: Boolean,
    public val retries: Int,
) {
    companion object {
        val defaults = SwitchState(false, 0)
    }
}

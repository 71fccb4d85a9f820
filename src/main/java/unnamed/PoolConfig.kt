/*
 * Sets BaseConfig to pooled with sixteen slots and adds nothing else.
 */
package unnamed

internal class PoolConfig : BaseConfig(
    numberOfSlots = 16,
    isPooled = true,
) {
    companion object
}

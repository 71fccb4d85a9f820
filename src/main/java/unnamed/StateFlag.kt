/*
 * Int-backed on/off flag: Off holds 0 and On holds 1.
 */
package unnamed

@JvmInline
internal value class StateFlag(val value: Int) {
    companion object {
        val Off = StateFlag(0)
        val On = StateFlag(1)
    }
}

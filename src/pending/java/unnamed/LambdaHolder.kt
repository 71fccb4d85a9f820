/*
 * Sealed base that holds a callback taking a value and a DeviceType.
 */
package unnamed

sealed class LambdaHolder(val lambda: Function2<Any, DeviceType, Unit>) {
    companion object
}

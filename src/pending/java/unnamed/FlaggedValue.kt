/*
 * Pairs a value with an enabled flag; Impl defaults the flag to true.
 */
package unnamed

interface FlaggedValue<T> : ValueHolder<T> {
    val isEnabled: Boolean

    class Impl<T>(
        override val value: T,
        override val isEnabled: Boolean = true
    ) : FlaggedValue<T>
}

/*
 * Declares an empty sealed class, which cannot be instantiated directly.
 */
package unnamed

@Suppress("unused")
sealed class NonInstantiableBase

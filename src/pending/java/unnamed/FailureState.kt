/*
 * A LoadState variant that carries the Throwable given as its final exception.
 */
package unnamed

internal class FailureState(val finalException: Throwable) : LoadState()

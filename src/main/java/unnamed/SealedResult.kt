/*
 * Fixed set of result states, plus Other holding a raw integer code.
 */
package unnamed

sealed class SealedResult {
    object Done : SealedResult()
    object Failed : SealedResult()
    object Pending : SealedResult()
    object Ready : SealedResult()
    object Stopped : SealedResult()
    object Idle : SealedResult()
    data class Other(val raw: Int) : SealedResult()
}

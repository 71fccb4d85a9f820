/*
 * Pairs a workSpecId and its generation with an integer systemId.
 */
package unnamed

data class SystemIdInfo(
    val workSpecId: String,
    val generation: Int,
    val systemId: Int
)

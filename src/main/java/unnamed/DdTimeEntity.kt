/*
 * Immutable value holding a boot count, an elapsedRealtimeNanos reading and a nullable
 * systemMillis.
 */
package unnamed

data class DdTimeEntity(
    val bootCount: Int,
    val elapsedRealtimeNanos: Long,
    val systemMillis: Long?,
)

/*
 * Copies the three timing fields between DrivingState and DdTimeEntity in both directions, so a
 * round trip through both mappers keeps those three values unchanged.
 */
package unnamed

fun DrivingState.convertToRecord(): DdTimeEntity =
    DdTimeEntity(
        bootCount = bootCount,
        elapsedRealtimeNanos = elapsedRealtimeNanos,
        systemMillis = systemMillis,
    )

fun DdTimeEntity.convertToData(): DrivingState =
    DrivingState(
        bootCount = bootCount,
        elapsedRealtimeNanos = elapsedRealtimeNanos,
        systemMillis = systemMillis,
    )

/*
 * Converts trips between TripEntity and Trip2 in both directions, and a null lastLocation stays
 * null.
 */
package unnamed


fun TripEntity.toRectData() = Trip2(
    startTime = this.startTime.convertToData(),
    stopTime = this.stopTime.convertToData(),
    lastLocation = this.lastLocation?.toRange()
)

fun Trip2.toSizeData() = TripEntity(
    startTime = this.startTime.convertToRecord(),
    stopTime = this.stopTime.convertToRecord(),
    lastLocation = this.lastLocation?.toRecord()
)

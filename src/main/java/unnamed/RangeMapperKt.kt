/*
 * Maps between EventLocation and the LastLocation record field by field, converting time with
 * convertToRecord and convertToData.
 */
package unnamed

internal fun EventLocation.toRecord(): LastLocation = LastLocation(
    latitude = this.location.latitude,
    longitude = this.location.longitude,
    accuracy = this.accuracy,
    time = this.time.convertToRecord()
)

internal fun LastLocation.toRange(): EventLocation = EventLocation(
    latitude = this.latitude,
    longitude = this.longitude,
    accuracy = this.accuracy,
    time = this.time.convertToData()
)

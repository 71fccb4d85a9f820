package unnamed

/**
 * A null lastLocation stays null; both times go through MoshiModule.
 */
fun TripEntity.toRectData() = TripEntity2(
    startTime = MoshiModule.convertToRecord(this.startTime),
    stopTime = MoshiModule.convertToRecord(this.stopTime),
    lastLocation = this.lastLocation?.toRecord()
)

/**
 * This maps in the other direction; a null lastLocation stays null.
 */
fun TripEntity2.toSizeData() = TripEntity(
    startTime = MoshiModule.convertToData(this.startTime),
    stopTime = MoshiModule.convertToData(this.stopTime),
    lastLocation = this.lastLocation?.toRange()
)

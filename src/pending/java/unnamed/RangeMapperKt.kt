package unnamed

/**
 * Timestamps pass through convertToRecord here and convertToData in toRange, so a round trip keeps
 * them only if those two reverse each other.
 */
internal fun EventLocation.toRecord(): LastLocation = LastLocation(
    latitude = this.location.latitude,
    longitude = this.location.longitude,
    accuracy = this.accuracy,
    lastUpdateFirstSeen = convertToRecord(this.lastUpdateFirstSeen),
    lastUpdateLastSeen = convertToRecord(this.lastUpdateLastSeen)
)

internal fun LastLocation.toRange(): EventLocation = EventLocation(
    location = LatLng(
        this.latitude,
        this.longitude
    ),
    accuracy = this.accuracy,
    lastUpdateFirstSeen = convertToData(this.lastUpdateFirstSeen),
    lastUpdateLastSeen = convertToData(this.lastUpdateLastSeen)
)

/*
 * Maps a location event to an EventLocation, reading position fields from its payload and copying
 * its time.
 */
package unnamed

fun LocationEvent.toPresentation(): EventLocation {
    return EventLocation(
        latitude(payload),
        longitude(payload),
        accuracy(payload),
        time
    )
}

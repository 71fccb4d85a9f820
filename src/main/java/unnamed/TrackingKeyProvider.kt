package unnamed

/** Gives the analytics key of a screen. */
interface TrackingKeyProvider {
    fun getTrackingKey(): String?
}

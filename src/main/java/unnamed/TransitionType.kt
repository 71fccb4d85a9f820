package unnamed

/**
 * A geofence transition: entering or leaving the fence.
 */
enum class TransitionType {
    Enter,
    Exit,
}

/** The same transition under the name the geofence code gives it. */
typealias CachedLocationRecord = TransitionType

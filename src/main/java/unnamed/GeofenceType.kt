package unnamed

/**
 * The drive detector's two kinds of geofence: the one planted around the user and the one
 * planted where the car was parked. Each kind has its own PendingIntent and request code.
 */
enum class GeofenceType {
    User,
    Parked,
}

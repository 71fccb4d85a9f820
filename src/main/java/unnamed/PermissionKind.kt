package unnamed

/** A permission (or permission group) the driving score needs to record trips. */
enum class PermissionKind {
    FineLocation,
    FineAndCoarseLocation,
    BackgroundLocation,
    FineAndBackgroundLocation,
    HighAccuracy,
    PhysicalActivity,
    Phone,
    Bluetooth,
    BatteryOptimization,
}

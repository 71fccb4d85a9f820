package unnamed

/**
 * The drive-start activity monitor's verdict on the activity results so far.
 */
enum class DriveStartActivityState {
    None,
    NotDriving,
    Ambiguous,
    Driving,
}

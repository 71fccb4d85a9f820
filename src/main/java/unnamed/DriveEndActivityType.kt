package unnamed

/**
 * The drive-end activity monitor's class of a window of activity results.
 */
enum class DriveEndActivityType {
    None,
    Driving,
    Ambiguous,
    NotDriving,
}

/** The same classes under the name the drive-end monitor gives them. */
typealias ScoreClass = DriveEndActivityType

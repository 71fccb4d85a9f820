package unnamed

/**
 * The stationary monitor's reading: None until its samples span the minimum duration.
 */
enum class StationaryType {
    None,
    Stationary,
    NotStationary,
}

/** The same readings under the name the stationary detector gives them. */
typealias Stationarity = StationaryType

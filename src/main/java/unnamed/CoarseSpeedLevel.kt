package unnamed

/**
 * The coarse speed monitor's reading: Ambiguous starts a GPS burst, Vehicle settles Driving, High
 * Flying.
 */
enum class CoarseSpeedLevel {
    None,
    Low,
    Ambiguous,
    Vehicle,
    High,
}

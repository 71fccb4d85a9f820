package unnamed

/**
 * A speed monitor's reading of a window of fixes: None while the fixes disagree (or before any),
 * else the level all of them fall in.
 */
enum class SpeedLevel {
    None,
    Low,
    Vehicle,
    High,
}

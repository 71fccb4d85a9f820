package unnamed

/**
 * A condition that keeps the drive detector from detecting (its bad news).
 */
enum class ConditionReason {
    WrongCountry,
    LowBattery,
}

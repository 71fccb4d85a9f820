package unnamed

/**
 * The device's UI mode as the detector reads it; Car is a sign of being in a car.
 */
enum class UiMode {
    Unknown,
    Normal,
    Car,
    Desk,
}

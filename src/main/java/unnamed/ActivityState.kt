package unnamed

/**
 * The drive detector's states: idle, the two sensing bursts (activity updates, then GPS),
 * driving, flying (too fast to be a car) and dead (detector stopped).
 */
enum class ActivityState {
    Idle,
    UaBurst,
    GpsBurst,
    Driving,
    Flying,
    Dead,
}

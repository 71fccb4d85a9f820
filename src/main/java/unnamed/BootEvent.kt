package unnamed

/**
 * The device finished booting.
 */
data class BootEvent(
    override val time: DrivingState,
) : Event()

package unnamed

/**
 * The car connection's state, stamped when it changed.
 */
data class CarConnectionEvent(
    override val time: DrivingState,
    val connection: ConnectionState,
) : Event()

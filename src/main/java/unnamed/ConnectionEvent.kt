package unnamed

/**
 * One car connection change as the OS reports it (Android Auto's connection type: 0 not connected,
 * 1 native, 2 projection), stamped when it arrived.
 */
data class ConnectionEvent(
    override val time: DrivingState,
    val connectionType: Int,
) : Event() {
    val drivingState: DrivingState get() = time
}

package unnamed

/**
 * The device's UI mode, stamped when it was read.
 */
data class UiModeEvent(
    override val time: DrivingState,
    val uiMode: UiMode,
) : Event()

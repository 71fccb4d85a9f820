package unnamed

/**
 * Event for a change of the UI mode to [uiModeType].
 */
data class UiModeOsEvent(
    override val time: DrivingState,
    val uiModeType: Int,
) : Event()

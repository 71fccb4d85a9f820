package unnamed

import com.dratetec.mobilesdk.recording.internal.Event

/**
 * Event for a change of the UI mode to [uiModeType].
 */
data class UiModeOsEvent(
    override val time: DrivingState,
    val uiModeType: Int,
) : Event()

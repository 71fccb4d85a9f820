package com.dratetec.mobilesdk.sensorengine.internal

import android.view.Display
import android.view.WindowManager
import unnamed.DataFlow
import unnamed.FlowOperators
import unnamed.SharingPolicy
import unnamed.WorkScope

/**
 * Observes screen on, screen off and user-present broadcasts and shares the
 * resulting display state, starting from the state read at construction.
 */
class DisplayStateMonitor constructor(
    broadcastFlow: BroadcastFlowSource,
    private val windowManager: WindowManager?,
    scope: WorkScope
) : FlowProvider {

    /**
     * The initial state is read once while this property initializes, so windowManager must
     * already be set, which its constructor position ensures.
     */
    private val displayStateFlow =
        FlowOperators.shareWith(
            FlowOperators.transformWith(
                broadcastFlow.observeBroadcasts(UserPresentReceiver, ScreenOnAction, ScreenOffAction),
                DisplayStateMapper(getDisplayState(), null),
                UserPresenceFilter(this, null)
            ),
            scope,
            SharingPolicy.defaultStart(),
            1
        )

    override fun getFlow(): DataFlow<UserPresentState> {
        return displayStateFlow
    }

    @Suppress("DEPRECATION")
    fun getDisplayState(): Int {
        // Falls back to STATE_UNKNOWN when windowManager or its default display is null.
        return windowManager?.defaultDisplay?.state ?: Display.STATE_UNKNOWN
    }
}

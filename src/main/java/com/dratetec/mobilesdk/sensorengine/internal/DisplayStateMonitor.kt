/*
 * Folds user-present, screen-on and screen-off broadcasts, each cast to Intent, into the previous
 * AndroidDisplayState through a UserPresenceFilter bound to this monitor, and shares the results
 * in the given scope.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.view.Display
import android.view.WindowManager
import android.content.Intent
import com.dratetec.mobilesdk.sensorengineinterface.internal.FlowProvider
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.CoroutineScope
import com.dratetec.mobilesdk.sensorengine.internal.AndroidDisplayState as DisplayStateMapper

/**
 * Observes screen on, screen off and user-present broadcasts and shares the
 * resulting display state, starting from the state read at construction.
 */
class DisplayStateMonitor constructor(
    broadcastFlow: BroadcastFlowSource,
    private val windowManager: WindowManager?,
    scope: CoroutineScope
) : FlowProvider {

    /**
     * With one replayed value, a new subscriber gets the latest state at once. The cache expires
     * as soon as the last subscriber leaves, so the next subscriber restarts the scan from its
     * seed.
     */
    private val displayStateFlow =
            broadcastFlow.observeBroadcasts(UserPresentReceiver.INSTANCE, ScreenOnAction.INSTANCE, ScreenOffAction.INSTANCE).scan(
                DisplayStateMapper(getDisplayState(), null),
                { state, intent -> UserPresenceFilter(this)(state, intent as Intent) }
            ).shareIn(
            scope,
            SharingStarted.WhileSubscribed(replayExpirationMillis = 0),
            1
        )

    override val flow: Flow<*> get() {
        return displayStateFlow
    }

    /**
     * Returns Display.STATE_UNKNOWN when no WindowManager is injected or it has no default
     * display. The suppression covers the deprecated defaultDisplay.
     */
    @Suppress("DEPRECATION")
    fun getDisplayState(): Int {
        return windowManager?.defaultDisplay?.state ?: Display.STATE_UNKNOWN
    }
}

/*
 * Backs the maintenance screen by recording one page view when it is created and turning each
 * screen event into an analytics click plus an action. A roadside-assistance event logs its click
 * and then dials a fixed phone number through the activity carried in the event, while the update
 * event does nothing here.
 */
package com.vallenix.shell.ui.compatibility

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import unnamed.AnalyticsTracker
import unnamed.BaseViewModel
import unnamed.ClickEvent
import unnamed.IntentLauncher
import unnamed.PageTrackingKey
import unnamed.ScreenInfo

@HiltViewModel
class MaintenanceViewModel @Inject constructor(
    private val analyticsHelper: AnalyticsTracker
) : BaseViewModel(
    ScreenInfo(
        channel = "maintenance",
        page = "try again later"
    )
) {

    init {
        // Runs once per ViewModel instance, so a rotation that keeps the ViewModel does not log a
        // second view.
        trackScreen()
    }

    /** Handles clicks as they happen (onClick) **/
    fun onEvent(event: UpdateEvent) {
        when (event) {
            is UpdateEvent.RsoEvent -> {
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "maintenance",
                        page = "try again later",
                        cta = "roadside assistance"
                    )
                )
                IntentLauncher.dialPhone("1-800-555-0100", event.activity)
            }
            // Ignored on this screen; UpdateViewModel.handleEvent is where this event opens the
            // store.
            UpdateEvent.UpdateNowEvent -> {}
        }
    }

    /** Tracks the view of this screen. **/
    fun trackScreen() {
        analyticsHelper.trackViewEventObject(
            PageTrackingKey(
                channel = "maintenance",
                page = "try again later"
            )
        )
    }

}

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
        page = "maintenance",
        subPage = "try again later"
    )
) {

    init {
        // Runs once per ViewModel, which survives rotation, so a configuration change does not log
        // a second view.
        trackScreen()
    }

    /** Handles clicks as they happen (onClick) **/
    fun onEvent(event: MaintenanceEvent) {
        when (event) {
            is MaintenanceEvent.Call -> {
                // Tracked before dialing, so the click is recorded even if dialing fails.
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        page = "maintenance",
                        subPage = "try again later",
                        actionParentId = "roadside assistance"
                    )
                )
                // The context comes with the event because this ViewModel holds none.
                IntentLauncher.dialPhone("1-800-555-0100", event.context)
            }
        }
    }

    /** Tracks the view of this screen. **/
    fun trackScreen() {
        analyticsHelper.trackViewEventObject(
            PageTrackingKey(
                page = "maintenance",
                subPage = "try again later"
            )
        )
    }

}

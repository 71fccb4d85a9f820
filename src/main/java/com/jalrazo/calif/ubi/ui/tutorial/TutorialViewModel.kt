/*
 * Drives a tutorial screen through handleEvent, which routes each TutorialEvent. On start it
 * refreshes the current driver and logs page 0. A callback event runs the caller-supplied
 * callback, and a page change logs the newly shown page. Page logging looks up a tag by index in
 * the fixed four-entry PAGES list, so page numbers must stay within 0..3.
 */
package com.jalrazo.calif.ubi.ui.tutorial

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import unnamed.AccountManagerHelper
import unnamed.AnalyticsTracker
import unnamed.BaseViewModel
import unnamed.DriverManager
import unnamed.PageTrackingKey
import unnamed.ScreenInfo
import unnamed.StringResources

@HiltViewModel
class TutorialViewModel @Inject constructor(
    private val driverManager: DriverManager,
    private val accountManagerHelper: AccountManagerHelper,
    private val analyticsHelper: AnalyticsTracker,
) : BaseViewModel(ScreenInfo("onboard", "tutorial")) {

    fun handleEvent(event: TutorialEvent) {
        when (event) {
            is TutorialEvent.ViewStartEvent -> {
                // If currentUser returns null, the driver update is skipped, but the first page is
                // still tracked.
                accountManagerHelper.currentUser()?.let { driverManager.updateDriver(it, true) }
                trackPage(0)
            }
            is TutorialEvent.CallbackEvent -> {
                // Runs the action directly on the calling thread; the view model does nothing else
                // for this event.
                event.action.invoke()
            }
            is TutorialEvent.PageChangedEvent -> {
                trackPage(event.page)
            }
        }
    }

    /**
     * Indexes PAGES directly, so trackPage(2) sends the "distraction tutorial" tag, while page 4
     * would throw IndexOutOfBoundsException.
     */
    fun trackPage(page: Int) {
        analyticsHelper.trackViewEventObject(PageTrackingKey(
            "onboard",
            PAGES[page].ctaTag,
            "tutorial"
        ))
    }

    companion object {
        val PAGES = listOf(
            TutorialPage(
                title = StringResources.drivingTutorialTitle,
                description = StringResources.drivingTutorialDescription,
                ctaTag = "driving tutorial"
            ),
            TutorialPage(
                title = StringResources.personalScoreTutorialTitle,
                description = StringResources.personalScoreTutorialDescription,
                ctaTag = "personal score tutorial"
            ),
            TutorialPage(
                title = StringResources.distractionTutorialTitle,
                description = StringResources.distractionTutorialDescription,
                ctaTag = "distraction tutorial"
            ),
            TutorialPage(
                title = StringResources.tripSummaryTutorialTitle,
                description = StringResources.tripSummaryTutorialDescription,
                ctaTag = "trip summary tutorial"
            )
        )
    }

    /**
     * title and description hold Int values taken from StringResources; ctaTag is the text passed
     * as the tracking key's second argument.
     */
    data class TutorialPage(
        val title: Int,
        val description: Int,
        val ctaTag: String
    )
}

/*
 * Drives TutorialPager with a TutorialViewModel built on a driver manager and account helper that
 * share the app context, after setting a signed-in user on the helper. The pager gets the view
 * model's page list, a counter as its finish callback and the view model's event handler. The test
 * checks the first page's title, that the current user is a driver, that Next leads to the last
 * page with no Skip, and that Done calls the finish callback once.
 */
package com.jalrazo.calif.ubi.ui.tutorial

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AccountManagerHelper
import unnamed.AnalyticsTracker
import unnamed.DriverManager
import unnamed.HostedScreenBase
import unnamed.PreferenceStore
import unnamed.User

/** Walking through the driving-score tutorial: next through its pages, then done. */
@RunWith(RobolectricTestRunner::class)
class TutorialPagerTest : HostedScreenBase<ComponentActivity>(ComponentActivity::class.java) {
    @Test
    fun nextWalksThePagesAndDoneFinishesTheTutorial() {
        val accounts = AccountManagerHelper(app)
        accounts.setCurrentUser(User("jdoe", "4290001", "94105", "004", "c-1"))
        val driverManager = DriverManager(app)
        val viewModel = TutorialViewModel(
            driverManager,
            accounts,
            AnalyticsTracker(accounts, PreferenceStore(app.getSharedPreferences("test", 0)), app)
        )
        // Counts finish-callback calls, so a Done that fired twice would show as 2 instead of
        // passing.
        var finished = 0

        compose.setContent {
            TutorialPager(TutorialViewModel.PAGES, { finished++ }, viewModel::handleEvent)
        }

        compose.onNodeWithText(app.getString(TutorialViewModel.PAGES[0].title)).assertExists()
        // Starting the tutorial enrols the signed-in member as the driver.
        assertTrue(driverManager.isDriver(accounts.currentUser()))

        // Three clicks from index 0 land on index 3, the page checked next, so PAGES needs at
        // least four entries or the PAGES[3] lookup throws.
        repeat(3) { compose.onNodeWithText("Next").performClick() }
        compose.onNodeWithText(app.getString(TutorialViewModel.PAGES[3].title)).assertExists()
        compose.onNodeWithText("Skip").assertDoesNotExist()

        compose.onNodeWithText("Done").performClick()
        assertEquals(1, finished)
    }
}

package com.jalrazo.calif.ubi.ui.tutorial

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AccountManagerHelper
import unnamed.AnalyticsTracker
import unnamed.DriverManager
import unnamed.PreferenceStore
import unnamed.User

/** Walking through the driving-score tutorial: next through its pages, then done. */
@RunWith(RobolectricTestRunner::class)
class TutorialPagerTest {

    /** The compose host activity is not in the app's manifest; the package manager learns it first. */
    @get:Rule(order = 0)
    val host = object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @Test
    fun nextWalksThePagesAndDoneFinishesTheTutorial() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val accounts = AccountManagerHelper(app)
        accounts.setCurrentUser(User("jdoe", "4290001", "94105", "004", "c-1"))
        val driverManager = DriverManager(app)
        val viewModel = TutorialViewModel(
            driverManager,
            accounts,
            AnalyticsTracker(accounts, PreferenceStore(app.getSharedPreferences("test", 0)), app)
        )
        var finished = 0

        compose.setContent {
            TutorialPager(TutorialViewModel.PAGES, { finished++ }, viewModel::handleEvent)
        }

        compose.onNodeWithText(app.getString(TutorialViewModel.PAGES[0].title)).assertExists()
        // Starting the tutorial enrols the signed-in member as the driver.
        assertTrue(driverManager.isDriver(accounts.currentUser()))

        repeat(3) { compose.onNodeWithText("Next").performClick() }
        compose.onNodeWithText(app.getString(TutorialViewModel.PAGES[3].title)).assertExists()
        compose.onNodeWithText("Skip").assertDoesNotExist()

        compose.onNodeWithText("Done").performClick()
        assertEquals(1, finished)
    }
}

/*
 * Launches the force-update activity with a seeded StubServer running and clicks its button
 * through an empty Compose rule, which finds the activity's Compose content without setting any
 * itself. The server is started in a field initializer and stopped after each test, so each test
 * instance gets its own.
 */
package com.vallenix.shell.ui.compatibility

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** The force-update screen: "Update now" opens the app's store listing. */
@RunWith(RobolectricTestRunner::class)
class UpdateScreenTest {
    /**
     * Robolectric's application; its shadow records the intents that activities start, which is
     * how the click's result is read.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = StubServer.fromSeed().startForApp()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = server.stop()

    @Test
    fun updateNowOpensTheStoreListing() {
        // use closes the scenario and destroys the activity, even when the assertion throws.
        ActivityScenario.launch(UpdateActivity::class.java).use {
            // ignoreCase lets the match hold whether the button shows its label in capitals or
            // not.
            compose.onNodeWithText("Update now", ignoreCase = true).performClick()

            // The store link is a market: URI built on the production application id.
            assertEquals("market://details?id=com.vallenix.shell.production", shadowOf(app).nextStartedActivity.dataString)
        }
    }
}

/*
 * Opens the error activity the way the crash path does, through ErrorActivity.launch. It then
 * launches the intent that call recorded in a scenario and drives the screen's Compose content.
 * Launching the recorded intent, rather than the class, keeps any extras that launch puts on it.
 */
package com.vallenix.shell.ui.error

import android.app.Activity
import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.vallenix.shell.ui.launcher.LauncherActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** The error screen as the app opens it after a crash: restarting starts the launcher again. */
@RunWith(RobolectricTestRunner::class)
class ErrorScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = StubServer.fromSeed().startForApp()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = server.stop()

    @Test
    fun restartFromTheErrorScreenStartsTheLauncher() {
        // Robolectric records the intent this starts instead of showing a screen.
        ErrorActivity.launch(app, IllegalStateException("boom"))
        // Taking the intent off the shadow's list means the check at the end reads only what the
        // restart button starts.
        val errorIntent = shadowOf(app).nextStartedActivity

        ActivityScenario.launch<Activity>(errorIntent).use {
            compose.onNodeWithText("An unexpected error occurred. Please restart the app.").assertExists()
            compose.onNodeWithText("RESTART APP").performClick()

            // The restart button must start the launcher.
            assertEquals(LauncherActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        }
    }
}

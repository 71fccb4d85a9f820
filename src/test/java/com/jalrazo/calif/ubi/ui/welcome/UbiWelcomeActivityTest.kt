/*
 * Launches the real UbiWelcomeActivity with no permissions granted, ticks the terms box, presses
 * Get started and then polls the activity's shadow for the next started intent. The test passes
 * once that intent names PermissionActivity, and fails if no intent appears within 30 seconds.
 */
package com.jalrazo.calif.ubi.ui.welcome

import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalrazo.calif.ubi.R
import com.jalrazo.calif.ubi.ui.permissions.PermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Enrolling from the welcome activity: Get started checks the driving score's permissions; with
 * none granted, the member is sent to the permission screen (PermissionActivity).
 */
@RunWith(RobolectricTestRunner::class)
class UbiWelcomeActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun getStartedWithoutPermissionsOpensThePermissionScreen() {
        ActivityScenario.launch(UbiWelcomeActivity::class.java).use { scenario ->
            val boxText = app.getString(R.string.ubi_checkbox_text, app.getString(R.string.terms), app.getString(R.string.privacy))
            // The box is found by its content description, the checkbox string formatted with the
            // terms and privacy strings, so this lookup breaks if that resource's format arguments
            // change.
            compose.onNodeWithContentDescription(boxText).performSemanticsAction(SemanticsActions.OnClick)
            compose.onNodeWithText(app.getString(R.string.getstarted)).performClick()

            var started: Intent? = null
            compose.waitUntil(30_000) {
                // nextStartedActivity removes the intent it returns from Robolectric's queue, so
                // the elvis keeps the first intent caught rather than overwriting it with null on
                // a later poll.
                scenario.onActivity { started = started ?: shadowOf(it).nextStartedActivity }
                started != null
            }
            // Only the class name of the intent's component is compared, not extras or flags.
            assertEquals(PermissionActivity::class.java.name, started!!.component!!.className)
        }
    }
}

package com.jalrazo.calif.ubi.ui.trip.detail

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.vallenix.shell.production.R
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ServerSetting

/**
 * A trip opened in its own activity, as the dashboard activity opens it: `TripDetailsActivity.start`
 * hands the trip id to the activity's view model, which shows that trip as the SDK fetched it.
 */
@RunWith(RobolectricTestRunner::class)
class TripDetailsActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun showsTheTripItIsStartedFor() {
        val server = SdkBackend.server
        SdkBackend.ubi
        System.setProperty(ServerSetting.PROPERTY, server.url)
        runBlocking {
            withTimeout(30_000) {
                TrueMotionCore.authenticationManager.loginWithToken(
                    "club-004", "driver-77", server.tokens.issueAccess(server.user("jdoe")!!), false, false
                )
            }
        }
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        val dashboard = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        TripDetailsActivity.start(dashboard.get(), "trip-1001")
        val started = shadowOf(dashboard.get()).nextStartedActivity
        dashboard.destroy()

        ActivityScenario.launch<TripDetailsActivity>(started).use {
            compose.waitUntil(30_000) { compose.onAllNodesWithTag("trip_mode_cta").fetchSemanticsNodes().isNotEmpty() }
            // trip-1001: a driven car trip from Oakland to Berkeley.
            compose.onNodeWithText("Oakland", substring = true).assertExists()
            compose.onNodeWithText(app.getString(R.string.ubi_trip_mode_driving)).assertExists()
        }
    }
}

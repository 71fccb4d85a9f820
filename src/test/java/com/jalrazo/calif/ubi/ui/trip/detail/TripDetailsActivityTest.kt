package com.jalrazo.calif.ubi.ui.trip.detail

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.jalrazo.calif.ubi.ui.dashboard.DashboardViewModel
import com.vallenix.shell.ui.main.MainActivity
import com.vallenix.shell.production.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.ServerSetting
import stubs.server.str
import unnamed.AccountManagerHelper
import unnamed.DeepLink
import unnamed.DriverManager
import unnamed.User

/**
 * A trip opened in its own activity, as the dashboard activity opens it: `TripDetailsActivity.start`
 * hands the trip id to the activity's view model, which shows that trip as the SDK fetched it; and
 * trips opened one after the other from the main screen's driving-score dashboard (its UBI graph).
 */
@RunWith(RobolectricTestRunner::class)
class TripDetailsActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun showsTheTripItIsStartedFor() {
        val server = SdkBackend.signInForUbiScreens()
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

    /**
     * The main screen reached through its UBI deep link, for the phone's enrolled driver with the
     * permissions granted, shows the dashboard; a tapped trip's details show that trip, and after
     * Back another trip tapped shows the other trip (each opening reads its trip from the SDK).
     */
    @Test
    fun theMainScreensDashboardOpensEachTripTapped() {
        val server = SdkBackend.server
        SdkBackend.ubi
        System.setProperty(ServerSetting.PROPERTY, server.url)
        val member = server.user("jdoe")!!
        runBlocking {
            withTimeout(30_000) {
                TrueMotionCore.authenticationManager.loginWithToken("club-004", "driver-77", server.tokens.issueAccess(member), false, false)
                TrueMotionCore.authenticationManager.state.first { it is AuthenticationState.LoggedIn }
            }
        }
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        val user = User("jdoe", member.str("memberNumber"), member.str("memberZipCode"), member.str("clubCode"), member.str("customerId"))
            .apply { accessToken = server.tokens.issueAccess(member) }
        AccountManagerHelper(app).setCurrentUser(user)
        DriverManager(app).updateDriver(user, true)

        val ubi = Intent(Intent.ACTION_VIEW, Uri.parse(DeepLink.UBI.basePath)).setClass(app, MainActivity::class.java)
        ActivityScenario.launch<MainActivity>(ubi).use { scenario ->
            // trip-1001, driven from Oakland; then trip-1003, a passenger's car trip to Daly City.
            val trips = server.array("sdkTrips").count { it.asJsonObject.str("driverId") == "driver-77" }
            openTrip(scenario, trips, "Oakland, California", R.string.ubi_trip_mode_driving)
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            openTrip(scenario, trips, "Daly City, California", R.string.ubi_trip_mode_car)
        }
    }

    /** Taps the dashboard's trip card naming [place] once the dashboard's refresh has ended, and waits for that trip's details. */
    private fun openTrip(scenario: ActivityScenario<MainActivity>, trips: Int, place: String, mode: Int) {
        var dashboard: DashboardViewModel? = null
        scenario.onActivity { dashboard = ViewModelProvider(it)[DashboardViewModel::class.java] }
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("ubi_trip_cta").fetchSemanticsNodes().size == trips && !dashboard!!.loadingFlow.value }
        compose.onNodeWithText(place, substring = true).performScrollTo().performClick()
        compose.waitUntil(30_000) {
            compose.onAllNodesWithTag("trip_mode_cta").fetchSemanticsNodes().isNotEmpty() &&
                compose.onAllNodes(hasText(place, substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithText(app.getString(mode)).assertExists()
    }
}

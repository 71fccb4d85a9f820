package com.vallenix.shell

import android.content.Intent
import android.os.Looper
import java.time.Duration
import com.jalrazo.calif.account.AccountTestGraph
import com.jalrazo.calif.account.domain.model.LoginFeatureModel
import com.jalrazo.calif.account.ui.login.LoginActivity
import com.vallenix.shell.ui.compatibility.MaintenanceActivity
import com.vallenix.shell.ui.launcher.LauncherActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import unnamed.AppServerBase
import unnamed.DeepLink
import unnamed.IsLoggedInUseCase
import unnamed.LoginRoute
import unnamed.LogoutUbiUseCase
import unnamed.UbiManager
import unnamed.UbiNotificationManager

/**
 * The program's start (ShellApplication from the manifest, then the launcher activity) against the
 * stand-in server: where it routes by the cached club, and what the compatibility check does.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest : AppServerBase() {
    @Before
    fun setUp() {
        // Frames wait for the clock, so the splash's endless animation doesn't keep the looper busy.
        ShadowChoreographer.setPaused(true)
    }

    /** The paused frames would keep the Compose test rule of later test classes from ever idling. */
    @After
    fun resumeFrames() = ShadowChoreographer.setPaused(false)

    /** Starts the launcher (with [intent] when given) and runs the main looper until it starts the next screen. */
    private fun startLauncher(intent: Intent? = null): Intent? {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, intent).setup()
        val shadowApp = shadowOf(app)
        val end = System.currentTimeMillis() + 10_000
        while (shadowApp.peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // The splash animates without end: it goes, and the looper runs its recomposer's cancellation, so that
        // no running recomposer keeps later Compose tests from idling.
        return shadowApp.nextStartedActivity.also {
            launcher.pause().stop().destroy()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    @Test
    fun startWithoutClubGoesToClubSelection() {
        assertTrue(app is ShellApplication)
        assertEquals("com.jalrazo.calif.account.ui.zipcode.ClubCodeActivity", startLauncher()?.component?.className)
    }

    @Test
    fun startWithCachedClubAndNoAccountGoesToLogin() {
        val graph = AccountTestGraph(app)
        runBlocking { graph.clubSettingsLoader.fetchSettings("004") }
        // The club picked by ZIP, stored as the sign-in screen's launch stores it.
        graph.prefs.putLoginFeature(LoginFeatureModel("94016", "004").toJson2())
        assertEquals(LoginActivity::class.java.name, startLauncher()?.component?.className)
    }

    /**
     * A tap on the driving score's missing-permission notification starts the launcher, which hands
     * the driving-score route on to the sign-in it starts (the main screen opens it afterwards).
     */
    @Test
    fun thePermissionNotificationsTapOpensTheDrivingScore() {
        val ubiManager = UbiManager()
        val notification = UbiNotificationManager(ubiManager, LogoutUbiUseCase(ubiManager), IsLoggedInUseCase(ubiManager))
            .createNotification(app, LauncherActivity::class.java)
        val next = startLauncher(shadowOf(notification.contentIntent).savedIntent)
        val route = next?.getSerializableExtra("ARGS_MAIN_ACTIVITY_ROUTE", LoginRoute::class.java)
        assertEquals(DeepLink.UBI.basePath, route?.route())
    }

    /** The check answers Unknown, so a screen it blocks stays open (only OK closes it). */
    @Test
    fun maintenanceScreenStaysOpenWhileTheCheckAnswersUnknown() {
        val maintenance = Robolectric.buildActivity(MaintenanceActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(maintenance.isFinishing)
    }
}

package unnamed

import android.content.Context
import android.location.LocationManager
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ActivityScenario
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.dratetec.mobilesdk.recording.api.TrueMotionRecording
import com.dratetec.mobilesdk.recording.api.manager.model.RecordingState
import com.google.gson.JsonParser
import com.jalrazo.calif.ubi.ui.welcome.UbiWelcomeActivity
import com.vallenix.shell.ManifestProvidersTestRunner
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Members taking turns on one phone (UbiSessionManager, the home score card's check): the enrolled
 * driver signs in, another member's score card signs the first out of the SDK and the second in,
 * and when the first comes back her score card signs the second out and her in again, recording on
 * (each has a recording intent on the stand-in server); they take turns 15 times. The SDK is
 * the one the application's setup starts on the stand-in server; like UbiSessionManagerTest, the
 * class has a Robolectric sandbox of its own (the package named below holds no class) and one test.
 */
@RunWith(ManifestProvidersTestRunner::class)
@Config(instrumentedPackages = ["ubi.switch.sandbox"])
class UbiMemberSwitchTest : AppStartServerBase() {
    /**
     * Runs the main looper until [done], at most 30 s, without pausing, as a device runs it (a pause
     * would let the SDK's other threads catch up before the main thread goes on).
     */
    private fun idleUntil(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            if (System.currentTimeMillis() >= end) return false
            shadowOf(Looper.getMainLooper()).idle()
            Thread.yield()
        }
        return true
    }

    @Test
    fun eachMembersScoreCardLeavesTheSdkSignedInAsThatMemberWithRecordingOn() {
        val accounts = AccountManagerHelper(app)
        val drivers = DriverManager(app)
        val ubiManager = UbiManager()
        val module = UbiDependencyModule()
        val permissions = module.provideLocationProvider(
            app.getSystemService(LocationManager::class.java)!!, module.providePowerManager(app), ubiManager,
            PreferenceStore(app.getSharedPreferences("AppDefaultSharedPreferences", Context.MODE_PRIVATE)), CoroutineDispatchers(),
        )
        for ((company, driver) in listOf("004" to "C-1001", "005" to "C-1002")) server.array("sdkRecordingIntents").add(JsonParser.parseString(
            """{"companyId": "$company", "driverId": "$driver", "companyRecordingIntent": true, "driverRecordingIntent": true, "heartbeat": true}"""
        ))
        val jane = member("jdoe")
        val rick = member("rroe")

        ActivityScenario.launch(UbiWelcomeActivity::class.java).use { scenario ->
            /** [user]'s home cards carry the score card; returns the SDK's state once the check has run. */
            fun scoreCard(user: User): AuthenticationState {
                accounts.setCurrentUser(user)
                var done = false
                scenario.onActivity { activity ->
                    val sessions = UbiSessionManager(
                        accounts, drivers,
                        UbiNotificationManager(ubiManager, LogoutUbiUseCase(ubiManager), IsLoggedInUseCase(ubiManager)),
                        activity.ubiNavigationHelper, LoginUbiUseCase(ubiManager, drivers, app), LogoutUbiUseCase(ubiManager),
                        IsLoggedInUseCase(ubiManager), permissions,
                    )
                    activity.lifecycleScope.launch {
                        sessions.handleEvents(listOf(LoginSuccessEvent(null)), activity, {}, {}, {})
                        done = true
                    }
                }
                assertTrue(idleUntil { done })
                return runBlocking { withTimeout(30_000) { TrueMotionCore.authenticationManager.state.first() } }
            }

            assertEquals("C-1001", (scoreCard(jane) as AuthenticationState.LoggedIn).driverId)
            drivers.updateDriver(jane, true) // her tutorial (TutorialViewModel) makes her the enrolled driver
            // They take turns again and again: each turn signs the other out and, right after, this one in.
            repeat(15) {
                assertEquals("C-1002", (scoreCard(rick) as? AuthenticationState.LoggedIn)?.driverId)
                val back = scoreCard(jane) as? AuthenticationState.LoggedIn
                assertEquals("004" to "C-1001", back?.companyId to back?.driverId)
            }
            var recording: RecordingState? = null
            val watch = GlobalScope.launch { TrueMotionRecording.recordingManager.recordingState.collect { recording = it } }
            val on = idleUntil { recording == RecordingState.ON }
            watch.cancel()
            assertTrue(on)
        }
    }
}

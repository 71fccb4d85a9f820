package unnamed

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ActivityScenario
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.jalrazo.calif.ubi.ui.welcome.UbiWelcomeActivity
import com.vallenix.shell.ui.launcher.LauncherActivity
import com.vallenix.shell.ManifestProvidersTestRunner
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
import org.robolectric.shadows.ShadowDialog
import stubs.server.str

/**
 * The home screen's driving-score check: when the member's home cards carry the score card, the
 * member is signed in to the SDK (the club as company, the customer as driver) and, the driving
 * score's permissions not being granted, the permission dialog is shown. The SDK is the one the
 * application's setup starts on the stand-in server; like UbiEnrolFromAppStartTest, the class has a
 * Robolectric sandbox of its own (the package named below holds no class) and one test, since the
 * SDK starts once per process.
 */
@RunWith(ManifestProvidersTestRunner::class)
@Config(instrumentedPackages = ["ubi.session.sandbox"])
class UbiSessionManagerTest : AppStartServerBase() {
    @Test
    fun scoreCardSignsTheMemberInAndAsksForTheMissingPermissions() {
        val member = server.user("jdoe")!!
        val accounts = AccountManagerHelper(app)
        accounts.setCurrentUser(member("jdoe"))
        val ubiManager = UbiManager()
        val module = UbiDependencyModule()
        val permissions = module.provideLocationProvider(
            app.getSystemService(LocationManager::class.java)!!,
            module.providePowerManager(app),
            ubiManager,
            PreferenceStore(app.getSharedPreferences("AppDefaultSharedPreferences", Context.MODE_PRIVATE)),
            CoroutineDispatchers(),
        )

        ActivityScenario.launch(UbiWelcomeActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val sessions = UbiSessionManager(
                    accounts,
                    DriverManager(app),
                    UbiNotificationManager(ubiManager, LogoutUbiUseCase(ubiManager), IsLoggedInUseCase(ubiManager)),
                    activity.ubiNavigationHelper,
                    LoginUbiUseCase(ubiManager, DriverManager(app), app),
                    LogoutUbiUseCase(ubiManager),
                    IsLoggedInUseCase(ubiManager),
                    permissions,
                )
                activity.lifecycleScope.launch {
                    sessions.handleEvents(listOf(LoginSuccessEvent(null)), activity, {}, {}, {})
                }
            }
            idleMainLooperUntil(30_000) { ShadowDialog.getLatestDialog()?.isShowing == true }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            assertEquals(app.getString(UbiStrings.ubiPermissionDialogTitle), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        }

        val state = runBlocking { withTimeout(30_000) { TrueMotionCore.authenticationManager.state.first() } }
        assertTrue(state is AuthenticationState.LoggedIn)
        state as AuthenticationState.LoggedIn
        assertEquals(member.str("clubCode"), state.companyId)
        assertEquals(member.str("customerId"), state.driverId)
        val session = server.array("sdkSessions").map { it.asJsonObject }.single()
        assertEquals(state.deviceId, session.str("deviceId"))

        // The SDK misses the permissions too: the permission notification is posted, and it goes
        // once they are granted.
        UbiNotificationManager(ubiManager, LogoutUbiUseCase(ubiManager), IsLoggedInUseCase(ubiManager))
            .checkPermissionNotification(app, LauncherActivity::class.java)
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        val posted = { notifications.activeNotifications.singleOrNull { it.id == 743 }?.notification }
        until { posted() != null }
        assertEquals("alerts", posted()!!.channelId)
        assertEquals(app.getString(UbiStrings.title), posted()!!.extras.getString(Notification.EXTRA_TITLE))
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
        runBlocking { ubiManager.getRecordingPermissionsManager().refreshPermissions() }
        until { posted() == null }
    }

    private fun until(condition: () -> Boolean) {
        assertTrue(idleMainLooperUntil(30_000, done = condition))
    }
}

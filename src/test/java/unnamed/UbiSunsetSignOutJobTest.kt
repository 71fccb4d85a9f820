package unnamed

import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.common.api.TrueMotionCommon
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.vallenix.shell.ui.launcher.LauncherActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.str

/**
 * A driving-score program the server has sunset signs the member out: the SDK's driver profile
 * hands the app the enrollment mode the server keeps for the driver, and the app's permission
 * notification check, reading SUNSET, signs the driver out of the SDK.
 */
@RunWith(RobolectricTestRunner::class)
class UbiSunsetSignOutJobTest {
    @Test
    fun aSunsetProgramSignsTheDriverOutOfTheSdk() = runBlocking<Unit> {
        val server = SdkBackend.server
        SdkBackend.common
        val enrollment = server.array("sdkEnrollments").map { it.asJsonObject }.single { it.str("driverId") == "driver-77" }
        val mode = enrollment.str("enrollmentMode")
        enrollment.addProperty("enrollmentMode", "SUNSET")
        // The check collects the profile in the app's scope for as long as it lives: a scope of the test's own, ended below.
        val appScope = AppScopes.scope()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        AppScopes.updateScope(scope)
        try {
            withTimeout(30_000) {
                TrueMotionCore.authenticationManager.loginWithToken("club-004", "driver-77", server.tokens.issueAccess(server.user("jdoe")!!), true, false)
                TrueMotionCore.authenticationManager.state.first { it is AuthenticationState.LoggedIn }
                // A driver signed in before (another test) keeps the profile read then: it is read again.
                TrueMotionCommon.profileManager.refresh()
            }
            val ubiManager = UbiManager()
            UbiNotificationManager(ubiManager, LogoutUbiUseCase(ubiManager), IsLoggedInUseCase(ubiManager))
                .checkPermissionNotification(ApplicationProvider.getApplicationContext(), LauncherActivity::class.java)
            withTimeout(30_000) { TrueMotionCore.authenticationManager.state.first { it is AuthenticationState.LoggedOut } }
        } finally {
            scope.cancel()
            AppScopes.updateScope(appScope)
            enrollment.addProperty("enrollmentMode", mode)
        }
    }
}

package com.jalrazo.calif.ubi.ui.welcome

import android.Manifest
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.jalrazo.calif.ubi.R
import com.jalrazo.calif.ubi.ui.tutorial.TutorialActivity
import com.vallenix.shell.ManifestProvidersTestRunner
import com.vallenix.shell.ShellApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.str
import unnamed.AccountManagerHelper
import unnamed.AppStartServerBase
import unnamed.UbiManager

/**
 * Enrolling in the driving score from the program's start: the application's setup starts the SDK
 * on the SDK base URL the setting names (the stand-in server); with the permissions granted, Get
 * started on the welcome screen signs the member in to the SDK (the club as company, the customer
 * as driver, the member's own token) and, the member not being an enrolled driver yet, opens the
 * tutorial. The start brings up the SDK's recording module as well: its permissions manager, which
 * the app reaches through UbiManager, lists the engine's required permissions not granted.
 *
 * The SDK starts once per process (a second start throws), and the SDK tests start it themselves
 * (SdkBackend): the package named below holds no class, it only gives this class a Robolectric
 * sandbox (class loader) of its own, so that here the application's start is the one that starts
 * it; for the same reason the class holds one test.
 */
@RunWith(ManifestProvidersTestRunner::class)
@Config(instrumentedPackages = ["ubi.enrol.sandbox"])
class UbiEnrolFromAppStartTest : AppStartServerBase() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun getStartedSignsTheMemberInToTheSdkTheAppStartedAndOpensTheTutorial() {
        assertTrue(app is ShellApplication)
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.ACTIVITY_RECOGNITION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.BLUETOOTH_CONNECT,
        )
        val member = server.user("jdoe")!!
        AccountManagerHelper(app).setCurrentUser(member("jdoe"))

        ActivityScenario.launch(UbiWelcomeActivity::class.java).use { scenario ->
            val boxText = app.getString(R.string.ubi_checkbox_text, app.getString(R.string.terms), app.getString(R.string.privacy))
            compose.onNodeWithContentDescription(boxText).performSemanticsAction(SemanticsActions.OnClick)
            compose.onNodeWithText(app.getString(R.string.getstarted)).performClick()

            var started: Intent? = null
            compose.waitUntil(30_000) {
                scenario.onActivity { started = started ?: shadowOf(it).nextStartedActivity }
                started != null
            }
            assertEquals(TutorialActivity::class.java.name, started!!.component!!.className)
        }

        val state = runBlocking { withTimeout(30_000) { TrueMotionCore.authenticationManager.state.first() } }
        assertTrue(state is AuthenticationState.LoggedIn)
        state as AuthenticationState.LoggedIn
        assertEquals("004", state.companyId)
        assertEquals("C-1001", state.driverId)
        val session = server.array("sdkSessions").map { it.asJsonObject }.single()
        assertEquals(state.deviceId, session.str("deviceId"))
        assertEquals(member.str("memberNumber"), session.str("memberNumber"))

        val missing = runBlocking { withTimeout(30_000) { UbiManager().recordingPermissionsManager!!.missingPermissions.first() } }
        assertTrue(missing.none { it == Manifest.permission.ACCESS_FINE_LOCATION || it == Manifest.permission.READ_PHONE_STATE })
    }
}


/*
 * Runs the protected-content prompt end to end under Robolectric against a server seeded by
 * StubServer.fromSeed. The test signs in through AwsLoginRepository, stores the user and the
 * stay-logged-in flag, then launches ProtectedContentPromptActivity with biometrics reported as
 * unavailable. It types the login password into the prompt's text field and taps continue. It then
 * runs the main looper until the gate's flag clears and expects the activity to finish with
 * RESULT_OK. The server starts with the test instance and is stopped in tearDown, so requests must
 * finish inside the test.
 */
package com.jalrazo.calif.account.ui.protectedContent

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.jalrazo.calif.account.AccountTestGraph
import com.jalrazo.calif.account.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import stubs.server.StubServer
import unnamed.AuthGate
import unnamed.AwsLoginRepository
import unnamed.ClubCodeUpdater
import unnamed.FeatureFlagManager
import unnamed.GetEndpointUseCase
import unnamed.LoginApi
import unnamed.NavigationHelper
import unnamed.ResetDebugClubSettingsUseCase
import unnamed.UserMapper
import unnamed.idleMainLooperUntil

/**
 * A kept session whose re-authentication window has passed: AuthGate asks for the prompt, and the
 * member's password entered there (checked by the stand-in server) lets them through.
 */
@RunWith(RobolectricTestRunner::class)
class ProtectedContentPromptTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a freshly seeded server;
     * server.url is the base URL the login Retrofit is built on.
     */
    private val server = StubServer.fromSeed().startForApp()

    /**
     * The rule owns no activity, so the test launches its own with ActivityScenario and uses the
     * rule only to find nodes, drive them and wait for idle.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = server.stop()

    @Test
    fun memberReentersThePasswordAndTheGateOpens() {
        val graph = AccountTestGraph(app)
        // Club 004's settings are loaded into the graph before the login repository, which is
        // built on the same loader and settings repository, is used.
        runBlocking { graph.clubSettingsLoader.fetchSettings("004") }
        val login = AwsLoginRepository(
            graph.retrofit(server.url).create(LoginApi::class.java),
            "004",
            ClubCodeUpdater(graph.clubSettingsLoader, FeatureFlagManager(graph.clubSettingsRepository, graph.prefs), ResetDebugClubSettingsUseCase()),
            Gson(),
            UserMapper(),
            GetEndpointUseCase(graph.clubSettingsRepository, graph.prefs),
        )
        // The login uses the same password the prompt receives later, so the prompt's check has a
        // matching account to accept; runBlocking makes sure the user is set before the flag is
        // written.
        graph.accountManagerHelper.setCurrentUser(runBlocking { login.login("jdoe", "Secret#123", "004") })
        graph.prefs.putValue("KEY_STAY_LOGGED_IN", true)
        // The assertion that follows shows the gate reads the flag just written, so the later
        // false value comes from the prompt and not from setup.
        val gate = AuthGate(graph.prefs, NavigationHelper())
        assertTrue(gate.isStayLoggedIn())

        // A device without biometrics: the prompt asks for the password.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        // launchActivityForResult is what lets scenario.result report the code the activity
        // finishes with.
        val scenario = ActivityScenario.launchActivityForResult<ProtectedContentPromptActivity>(
            Intent(app, ProtectedContentPromptActivity::class.java)
        )
        compose.waitForIdle()
        // The screen's one text field.
        compose.onNode(hasSetTextAction()).performTextInput("Secret#123")
        compose.onNodeWithText(app.getString(R.string.continueButton)).performClick()
        // The main looper is polled until the gate's flag clears, which signals that the prompt
        // accepted the password; the result code is read only after that.
        idleMainLooperUntil { !gate.isStayLoggedIn() }
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        assertFalse(gate.isStayLoggedIn())
        scenario.close()
        // Draining the main looper after close runs the work the closing activity posted before
        // tearDown stops the server.
        shadowOf(Looper.getMainLooper()).idle()
    }
}

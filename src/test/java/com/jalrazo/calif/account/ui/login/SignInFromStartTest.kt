package com.jalrazo.calif.account.ui.login

import android.app.Activity
import android.content.Intent
import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import android.os.Looper
import android.webkit.WebView
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.jalrazo.calif.account.R
import com.jalrazo.calif.account.ui.protectedContent.ProtectedContentPromptActivity
import com.jalrazo.calif.account.ui.zipcode.ClubCodeActivity
import com.vallenix.shell.ui.launcher.LauncherActivity
import com.vallenix.shell.ui.web.SecureWebViewActivity
import com.vallenix.shell.ui.web.openClubPage
import java.time.Duration
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowChoreographer
import unnamed.AppServerBase
import unnamed.assumeRealmLoads
import unnamed.idleMainLooperUntil

/**
 * Signing in as a member does from club selection, the screen the launcher opens first (the app's
 * wiring, against the stand-in server): the club picked by ZIP, then the pre-login's "Log in".
 */
@RunWith(RobolectricTestRunner::class)
class SignInFromStartTest : AppServerBase() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** The next screen the app starts. */
    private fun nextScreen(): Intent {
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    /** Club selection: the ZIP, then for a ZIP of several clubs [club] confirmed, then the pre-login's "Log in"; returns the sign-in it starts. */
    private fun pickClubAndLogIn(zip: String, club: String? = null): Intent =
        ActivityScenario.launch(ClubCodeActivity::class.java).use {
            compose.onNodeWithTag("zip").performTextInput(zip)
            compose.onNodeWithTag("check_zip_cta").performClick()
            if (club != null) {
                compose.waitUntil(10_000) { compose.onAllNodes(hasText(club)).fetchSemanticsNodes().isNotEmpty() }
                compose.onNodeWithText(club).performClick()
                compose.onNodeWithText(app.getString(R.string.continueLabel)).performClick()
            }
            compose.waitUntil(10_000) { compose.onAllNodes(hasTestTag("log_in_cta")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithTag("log_in_cta").performClick()
            nextScreen()
        }

    /** Opens the sign-in [intent] starts, runs [steps] with its view model. */
    private fun signIn(intent: Intent, steps: (LoginActivity, LoginViewModel) -> Unit) =
        ActivityScenario.launch<LoginActivity>(intent).use { scenario ->
            lateinit var screen: LoginActivity
            scenario.onActivity { screen = it }
            steps(screen, ViewModelProvider(screen)[LoginViewModel::class.java])
        }

    /** Runs the app until [done] holds. */
    private fun waitFor(done: () -> Boolean) = assertTrue(idleMainLooperUntil(eachTurn = compose::waitForIdle, done = done))

    private fun logIn(username: String, password: String) {
        compose.onNodeWithTag("username").performTextClearance()
        compose.onNodeWithTag("username").performTextInput(username)
        compose.onNodeWithTag("password").performTextClearance()
        compose.onNodeWithTag("password").performTextInput(password)
        compose.onNodeWithTag("log_in_cta").performClick()
    }

    /** The sign-in the launcher starts (its splash's frames paused, as they animate without end). */
    private fun screenTheLauncherStarts(): Intent {
        ShadowChoreographer.setPaused(true)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val frames = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        assertTrue(idleMainLooperUntil(30_000, eachTurn = frames) { shadowOf(app).peekNextStartedActivity() != null })
        launcher.pause().stop().destroy()
        ShadowChoreographer.setPaused(false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return shadowOf(app).nextStartedActivity
    }

    /** Waits for the biometric prompt. */
    private fun promptShown() = waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null }

    @Test
    fun wrongPasswordShowsItsErrorAndTheRightOneOpensTheMainScreen() {
        assumeRealmLoads()
        signIn(pickClubAndLogIn("94016")) { screen, viewModel ->
            logIn("jdoe", "Secret#124")
            waitFor { viewModel.getLoginOutcomeFlow().value != null }
            assertEquals(LoginViewModel.LoginOutcome.InvalidCredentials, viewModel.getLoginOutcomeFlow().value)
            val message = app.getString(R.string.credentials_not_correct, viewModel.getUsernameLabel())
            assertTrue(compose.onAllNodes(hasText(message)).fetchSemanticsNodes().isNotEmpty())
            // The refusal signs nobody out: the app does not start over, and the screen stays.
            assertNull(shadowOf(app).peekNextStartedActivity())
            assertFalse(screen.isFinishing)

            logIn("jdoe", "Secret#123")
            assertEquals("com.vallenix.shell.ui.main.MainActivity", nextScreen().component!!.className)
        }
    }

    @Test
    fun lockedMemberSeesTheLockedAccountMessage() {
        signIn(pickClubAndLogIn("94016")) { _, viewModel ->
            logIn("locked", "Locked#1")
            waitFor { viewModel.getLoginOutcomeFlow().value != null }
            assertEquals(LoginViewModel.LoginOutcome.AccountLocked, viewModel.getLoginOutcomeFlow().value)
            compose.onNodeWithText(app.getString(R.string.account_locked_message)).assertExists()
        }
    }

    @Test
    fun zipOfTwoClubsReachesTheSignInOfThePickedClub() {
        val intent = pickClubAndLogIn("94501", "Southern Motor Club")
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        assertEquals("005", intent.getStringExtra("ARGS_CLUB_CODE"))
        // The sign-in screen shows the picked club's name with the ZIP, as for a ZIP of one club.
        signIn(intent) { _, _ -> compose.onNodeWithText("Southern Motor Club (94501)").assertExists() }
    }

    /**
     * Biometric login turned on at sign-in: the prompt follows the password, and a scan signs the
     * member in. The launcher's next start signs the member (who did not stay logged in) out to the
     * sign-in, which shows the prompt: a failed scan keeps the sign-in, a successful one opens the
     * main screen.
     */
    @Test
    @Config(shadows = [CryptoObjectBiometricPrompt::class])
    fun biometricLoginTurnedOnAtSignInSignsInByAScanAtTheNextSignIn() {
        assumeRealmLoads()
        signIn(pickClubAndLogIn("94016")) { _, _ ->
            compose.onNode(isToggleable() and hasAnyAncestor(hasTestTag("fingerprint_sign_in_switch"))).performScrollTo().performClick()
            logIn("jdoe", "Secret#123")
            promptShown()
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            assertEquals("com.vallenix.shell.ui.main.MainActivity", nextScreen().component!!.className)
        }

        signIn(screenTheLauncherStarts()) { screen, _ ->
            promptShown()
            ShadowBiometricPrompt.failCurrentSessionOnce()
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(shadowOf(app).peekNextStartedActivity())
            assertFalse(screen.isFinishing)

            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            assertEquals("com.vallenix.shell.ui.main.MainActivity", nextScreen().component!!.className)
        }
    }

    /**
     * A member who stays logged in, whose last authentication is older than the gate's window, is
     * asked again on a protected page: cancelling closes it, a successful scan in the biometric
     * prompt shows it.
     */
    @Test
    fun stayingLoggedInAsksAgainOnAProtectedPage() {
        assumeRealmLoads()
        signIn(pickClubAndLogIn("94016")) { _, _ ->
            compose.onNode(isToggleable() and hasAnyAncestor(hasTestTag("stay_logged_in_switch"))).performClick()
            logIn("jdoe", "Secret#123")
            assertEquals("com.vallenix.shell.ui.main.MainActivity", nextScreen().component!!.className)
        }

        for (result in listOf(Activity.RESULT_CANCELED, Activity.RESULT_OK)) {
            val (url, controller) = openClubPage(app, "RenewMembershipURL", null)
            controller.use {
                val page = controller.get()
                assertEquals(SecureWebViewActivity::class.java, page.javaClass)
                val prompt = shadowOf(page).nextStartedActivityForResult
                assertEquals(ProtectedContentPromptActivity::class.java.name, prompt.intent.component!!.className)
                if (result == Activity.RESULT_CANCELED) {
                    shadowOf(page).receiveResult(prompt.intent, result, null)
                    assertTrue(page.isFinishing)
                } else {
                    // The prompt asks for a scan (the host reports biometrics available); a successful one passes.
                    ActivityScenario.launchActivityForResult<ProtectedContentPromptActivity>(prompt.intent).use { scenario ->
                        lateinit var promptScreen: Activity
                        scenario.onActivity { promptScreen = it }
                        promptShown()
                        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
                        waitFor { promptScreen.isFinishing }
                        shadowOf(page).receiveResult(prompt.intent, scenario.result.resultCode, null)
                    }
                    assertFalse(page.isFinishing)
                    assertEquals(url, shadowOf(page.findViewById<WebView>(com.vallenix.shell.production.R.id.webView)).lastLoadedUrl)
                }
            }
        }
    }

    /**
     * Robolectric's biometric prompt handing a successful scan the crypto object the prompt was
     * started with, as a device does (Robolectric's own hands none).
     */
    @Implements(BiometricPrompt::class)
    class CryptoObjectBiometricPrompt : ShadowBiometricPrompt() {
        @Implementation
        override fun authenticate(
            crypto: BiometricPrompt.CryptoObject, cancel: CancellationSignal, executor: Executor, callback: BiometricPrompt.AuthenticationCallback,
        ) = super.authenticate(crypto, cancel, executor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) =
                callback.onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult(crypto, result.authenticationType))

            override fun onAuthenticationFailed() = callback.onAuthenticationFailed()

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) = callback.onAuthenticationError(errorCode, errString)
        })
    }
}

package com.jalrazo.calif.account.ui.login

import android.app.Activity
import android.content.Intent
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
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.jalrazo.calif.account.AccountTestGraph
import com.jalrazo.calif.account.R
import com.jalrazo.calif.account.domain.model.LoginFeatureModel
import com.jalrazo.calif.account.ui.protectedContent.ProtectedContentPromptActivity
import com.vallenix.shell.ui.launcher.LauncherActivity
import com.vallenix.shell.ui.web.SecureWebViewActivity
import com.vallenix.shell.ui.web.openClubPage
import java.time.Duration
import kotlinx.coroutines.runBlocking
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import unnamed.AppServerBase

/**
 * Signing in as a member does, from the launcher (the app's start, against the stand-in server):
 * the club picked by ZIP and the pre-login's "Log in", or the club cached by an earlier start.
 */
@RunWith(RobolectricTestRunner::class)
class SignInFromStartTest : AppServerBase() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** Starts the launcher and returns the screen it opens (its endless splash animates on paused frames). */
    private fun startApp(): Intent {
        ShadowChoreographer.setPaused(true)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val end = System.currentTimeMillis() + 10_000
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        launcher.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        ShadowChoreographer.setPaused(false)
        return shadowOf(app).nextStartedActivity
    }

    /** The next screen the app starts. */
    private fun nextScreen(): Intent {
        var next: Intent? = null
        compose.waitUntil(10_000) {
            next = shadowOf(app).nextStartedActivity
            next != null
        }
        return next!!
    }

    /** Opens the screen [intent] starts. */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): ActivityController<Activity> =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()

    /** In club selection (from [start]): the ZIP, then for a ZIP of several clubs [club] confirmed, then the pre-login's "Log in". */
    private fun pickClubAndLogIn(start: Intent, zip: String, club: String? = null): Intent =
        open(start).use {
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

    private fun logIn(username: String, password: String) {
        compose.onNodeWithTag("username").performTextClearance()
        compose.onNodeWithTag("username").performTextInput(username)
        compose.onNodeWithTag("password").performTextClearance()
        compose.onNodeWithTag("password").performTextInput(password)
        compose.onNodeWithTag("log_in_cta").performClick()
    }

    private fun viewModel(signIn: ActivityController<Activity>) = ViewModelProvider(signIn.get() as LoginActivity)[LoginViewModel::class.java]

    private fun outcome(signIn: ActivityController<Activity>) = viewModel(signIn).getLoginOutcomeFlow().value

    /** Club 004 cached and picked for ZIP 94016 by an earlier start: the launcher opens the sign-in. */
    private fun startWithCachedClub(): Intent {
        val graph = AccountTestGraph(app)
        runBlocking { graph.clubSettingsLoader.fetchSettings("004") }
        graph.prefs.putLoginFeature(LoginFeatureModel("94016", "004").toJson2())
        return startApp()
    }

    @Test
    fun wrongPasswordShowsItsErrorAndTheRightOneOpensTheMainScreen() {
        open(pickClubAndLogIn(startApp(), "94016")).use { signIn ->
            logIn("jdoe", "Secret#124")
            compose.waitUntil(10_000) { outcome(signIn) != null }
            assertEquals(LoginViewModel.LoginOutcome.InvalidCredentials, outcome(signIn))
            val message = app.getString(R.string.credentials_not_correct, viewModel(signIn).getUsernameLabel())
            assertTrue(compose.onAllNodes(hasText(message)).fetchSemanticsNodes().isNotEmpty())
            // The refusal signs nobody out: the app does not start over, and the screen stays.
            assertNull(shadowOf(app).peekNextStartedActivity())
            assertFalse(signIn.get().isFinishing)

            logIn("jdoe", "Secret#123")
            assertEquals("com.vallenix.shell.ui.main.MainActivity", nextScreen().component!!.className)
        }
    }

    @Test
    fun lockedMemberSeesTheLockedAccountMessage() {
        open(startWithCachedClub()).use { signIn ->
            logIn("locked", "Locked#1")
            compose.waitUntil(10_000) { outcome(signIn) != null }
            assertEquals(LoginViewModel.LoginOutcome.AccountLocked, outcome(signIn))
            compose.onNodeWithText(app.getString(R.string.account_locked_message)).assertExists()
        }
    }

    @Test
    fun zipOfTwoClubsReachesTheSignInOfThePickedClub() {
        val signIn = pickClubAndLogIn(startApp(), "94501", "Southern Motor Club")
        assertEquals(LoginActivity::class.java.name, signIn.component!!.className)
        assertEquals("005", signIn.getStringExtra("ARGS_CLUB_CODE"))
        // The sign-in screen shows the club's name, stored when the club was confirmed.
        assertEquals("Southern Motor Club", AccountTestGraph(app).prefs.getString("CLUB_NAME_005"))
    }

    /**
     * A member who stays logged in, whose last authentication is older than the gate's window, is
     * asked again on a protected page: cancelling closes it, confirming shows it.
     */
    @Test
    fun stayingLoggedInAsksAgainOnAProtectedPage() {
        open(startWithCachedClub()).use {
            compose.onNode(isToggleable() and hasAnyAncestor(hasTestTag("stay_logged_in_switch"))).performClick()
            logIn("jdoe", "Secret#123")
            assertEquals("com.vallenix.shell.ui.main.MainActivity", nextScreen().component!!.className)
        }
        assertTrue(AccountTestGraph(app).prefs.getBoolean("KEY_STAY_LOGGED_IN", false))

        for (result in listOf(Activity.RESULT_CANCELED, Activity.RESULT_OK)) {
            val (url, controller) = openClubPage(app, "RenewMembershipURL", null)
            controller.use {
                val page = controller.get()
                assertEquals(SecureWebViewActivity::class.java, page.javaClass)
                val prompt = shadowOf(page).nextStartedActivityForResult
                assertEquals(ProtectedContentPromptActivity::class.java.name, prompt.intent.component!!.className)
                shadowOf(page).receiveResult(prompt.intent, result, null)
                if (result == Activity.RESULT_CANCELED) {
                    assertTrue(page.isFinishing)
                } else {
                    assertFalse(page.isFinishing)
                    assertEquals(url, shadowOf(page.findViewById<WebView>(com.vallenix.shell.production.R.id.webView)).lastLoadedUrl)
                }
            }
        }
    }
}

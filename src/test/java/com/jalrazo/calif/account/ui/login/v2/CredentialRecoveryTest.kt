/*
 * Tests the credential recovery activity on its two flows, password reset and user name recovery,
 * against a StubServer to which an extra member is added. Club "004" settings are loaded before
 * each test, and each activity is launched with a ZIP code extra. A flow passes when its masked or
 * recovered value appears on screen, followed by its success title. The server is stopped after
 * each test.
 */
package com.jalrazo.calif.account.ui.login.v2

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.jalrazo.calif.account.AccountTestGraph
import com.jalrazo.calif.account.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import unnamed.idleMainLooperUntil

/** Recovering a user name and asking a password reset from the recovery screens the sign-in screen's link opens. */
@RunWith(RobolectricTestRunner::class)
class CredentialRecoveryTest {
    /**
     * The seed's "users" array gains one member with a user name, a 16-digit membership number, a
     * ZIP code, club "004" and an email, so both recovery flows find an account.
     */
    private val server = StubServer.fromSeed().startForApp().also {
        // A member of club 004 with a full (16 digit) membership number and an online account.
        it.array("users").add(JsonObject().apply {
            addProperty("userName", "msmith")
            addProperty("memberNumber", "4290041234567890")
            addProperty("memberZipCode", "94105")
            addProperty("clubCode", "004")
            addProperty("email", "mary.smith@mail.example")
        })
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // The settings for club "004" must be loaded before the activity starts; runBlocking waits
        // for the load to finish.
        runBlocking { AccountTestGraph(app).clubSettingsLoader.fetchSettings("004") }
    }

    @After
    fun tearDown() = server.stop()

    /**
     * The Boolean from idleMainLooperUntil is discarded here, so each test then asserts on the
     * screen text itself.
     */
    private fun waitFor(done: () -> Boolean) {
        idleMainLooperUntil(eachTurn = compose::waitForIdle, done = done)
    }

    /**
     * onAllNodesWithText matches the whole text by default, so a partial match does not count.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    // As LoginActivity's forgot link starts it (CredentialRecoveryActivity.start), with the sign-in's ZIP code.
    private fun recoveryIntent() = Intent(app, CredentialRecoveryActivity::class.java).putExtra("ARGS_ZIP_CODE", "94105")

    @Test
    fun userNameAndZipAskAPasswordReset() {
        ActivityScenario.launch<CredentialRecoveryActivity>(recoveryIntent()).use {
            // The screen opens on user name recovery; this link switches to the password reset
            // form.
            compose.onNodeWithText(app.getString(R.string.forgot_password)).performClick()
            compose.waitForIdle()
            compose.onNodeWithTag("Username").performTextInput("msmith")
            compose.onNodeWithTag("ZIP Code").performTextInput("94105")
            compose.onNodeWithText(app.getString(R.string.submit_forgot_password)).performScrollTo().performClick()
            // Success shows the member's email with its local part masked.
            waitFor { shown("m***@mail.example") }
            assertTrue(shown(app.getString(R.string.forgot_password_success_title)))
        }
        // Runs the tasks still queued on the main looper after the scenario closes.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun membershipNumberShowsTheUserName() {
        ActivityScenario.launch<CredentialRecoveryActivity>(recoveryIntent()).use {
            compose.waitForIdle()
            // The same 16-digit number as the seeded member, typed without the field's spacing.
            compose.onNodeWithTag("membership_number").performTextInput("4290041234567890")
            // The submit button lies below the test window until the form is scrolled.
            compose.onNodeWithText(app.getString(R.string.submit_forgot_username)).performScrollTo().performClick()
            waitFor { shown("msmith") }
            assertTrue(shown(app.getString(R.string.forgot_username_success_title)))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}

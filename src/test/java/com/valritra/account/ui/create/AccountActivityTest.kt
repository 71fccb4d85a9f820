/*
 * Drives AccountActivity through the Compose test rule against a server that addMember seeds once,
 * before any test, with a club 004 member who has an online account. The test loads club 004's
 * settings, launches the screen, then runs two lookups in one scenario. An unknown number must
 * show the refusal text and start nothing. The seeded number must then start LoginActivity. lookUp
 * fills the tagged fields and presses the button, and waitFor pumps the main looper until the
 * expected state appears.
 */
package com.valritra.account.ui.create

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.google.gson.JsonObject
import com.jalrazo.calif.account.AccountTestGraph
import com.jalrazo.calif.account.R
import com.jalrazo.calif.account.ui.login.LoginActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppServerBase
import unnamed.idleMainLooperUntil

/** Looking up a membership from the account screens (AccountActivity, as pre-login starts it) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountActivityTest : AppServerBase() {
    companion object {
        @JvmStatic
        @BeforeClass
        fun addMember() {
            // A member of club 004 (the club's code is in the number) with an online account.
            server.array("users").add(JsonObject().apply {
                addProperty("userName", "amember")
                addProperty("password", "Secret#456")
                addProperty("memberNumber", "4290041234567890")
                // lookUp always types 94016, so this ZIP must match the record for the second
                // lookup to find the member.
                addProperty("memberZipCode", "94016")
                addProperty("lastName", "Member")
                addProperty("clubCode", "004")
            })
        }
    }

    /**
     * The empty rule starts no activity of its own; ActivityScenario launches the screen, and the
     * rule only finds and drives its nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun waitFor(done: () -> Boolean) {
        // Passes idleMainLooperUntil the rule's waitForIdle to run on each turn, plus the
        // condition that ends the wait.
        idleMainLooperUntil(eachTurn = compose::waitForIdle, done = done)
    }

    /** Types the member's number and ZIP code and asks for the lookup. */
    private fun lookUp(number: String) {
        // The fields are cleared before typing because lookUp runs twice on the same screen;
        // otherwise the second number would be appended to the first.
        compose.onNodeWithTag("membership_number").performTextClearance()
        compose.onNodeWithTag("membership_number").performTextInput(number)
        compose.onNodeWithTag("zip_code").performTextClearance()
        compose.onNodeWithTag("zip_code").performTextInput("94016")
        compose.onNodeWithTag("next_cta").performClick()
    }

    @Test
    fun unknownMembershipIsRefusedAndAMemberWithAnAccountGoesToSignIn() {
        runBlocking { AccountTestGraph(app).clubSettingsLoader.fetchSettings("004") }
        // The ZIP and club code passed here are the same ones the seeded member carries.
        ActivityScenario.launch<AccountActivity>(AccountActivity.createIntent(app, "94016", "004", null, false)).use {
            lookUp("4290049999999999")
            // The server does not know the number: both fields say so and nothing else opens.
            val refused = app.getString(R.string.account_lookup_invalid_error)
            waitFor { compose.onAllNodesWithText(refused).fetchSemanticsNodes().isNotEmpty() }
            // The same error text appears once under each of the two fields, so exactly 2 nodes
            // are expected.
            assertEquals(2, compose.onAllNodesWithText(refused).fetchSemanticsNodes().size)
            assertNull(shadowOf(app).peekNextStartedActivity())

            lookUp("4290041234567890")
            // peekNextStartedActivity does not consume the recorded start, so nextStartedActivity
            // below still reads it.
            waitFor { shadowOf(app).peekNextStartedActivity() != null }
            assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        }
    }
}

package com.jalrazo.calif.account.ui.zipcode

import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.requestFocus
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppServerBase
import unnamed.idleMainLooperUntil

/** Picking a club by ZIP code in club selection (ClubCodeActivity, as the app wires it) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ClubCodeActivityTest : AppServerBase() {
    @get:Rule
    val compose = createAndroidComposeRule<ClubCodeActivity>()

    private fun waitFor(done: () -> Boolean) {
        idleMainLooperUntil(eachTurn = compose::waitForIdle, done = done)
    }

    @Test
    fun unknownAndInvalidZipsAreRefusedAndAZipWithOneClubPicksIt() {
        val refused = SemanticsMatcher.keyIsDefined(SemanticsProperties.Error)
        // The empty field opens without an error, and gets none while it has focus; once left empty, it shows its message.
        compose.onNodeWithTag("zip").assert(!refused)
        compose.onNodeWithText("Enter your ZIP code.").assertDoesNotExist()
        compose.onNodeWithTag("zip").requestFocus()
        compose.waitForIdle()
        compose.onNodeWithTag("zip").assert(!refused)
        compose.onNodeWithTag("check_zip_cta").requestFocus()
        waitFor { compose.onAllNodesWithText("Enter your ZIP code.").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("zip").assert(refused)

        // A ZIP that no club covers is not found: the field shows its error and the message.
        compose.onNodeWithTag("zip").performTextInput("58999")
        compose.onNodeWithTag("check_zip_cta").performClick()
        waitFor { compose.onAllNodesWithText("No club was found for this ZIP code.").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("No club was found for this ZIP code.").assertExists()
        compose.onNodeWithTag("zip").assert(refused)
        compose.onNodeWithTag("zip").performTextClearance()

        compose.onNodeWithTag("zip").performTextInput("940")
        compose.onNodeWithTag("check_zip_cta").performClick()
        // The field shows its error and no club is picked.
        waitFor { compose.onAllNodes(hasTestTag("zip") and refused).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("zip").assert(refused)
        compose.onNodeWithTag("log_in_cta").assertDoesNotExist()

        compose.onNodeWithTag("zip").performTextClearance()
        compose.onNodeWithTag("zip").performTextInput("94016")
        compose.onNodeWithTag("check_zip_cta").performClick()
        val prefs = app.getSharedPreferences("AppDefaultSharedPreferences", Context.MODE_PRIVATE)
        waitFor { prefs.getString("CLUB_NAME_004", null) != null && compose.onAllNodesWithText("Northern Motor Club · 94016").fetchSemanticsNodes().isNotEmpty() }
        assertEquals("Northern Motor Club", prefs.getString("CLUB_NAME_004", null))
        // The club's pre-login menu: sign in or create an account with the club picked.
        compose.onNodeWithText("Northern Motor Club · 94016").assertExists()
        compose.onNodeWithTag("log_in_cta").assertExists()
    }
}

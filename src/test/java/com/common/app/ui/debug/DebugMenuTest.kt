/*
 * Opens the debug menu and drives its Compose UI with an empty compose rule, which attaches to
 * whichever activity ActivityScenario launches. Before any activity starts, each test loads club
 * "004"'s settings into the graph and stores that code under KEY_CLUB_CODE, so the screens find
 * the club's flags. The first test launches DebugActivity by class name. The second reaches the
 * menu through UpdateActivity's Debug button, then opens MainActivity to see whether the Discounts
 * tab follows the override and the Reset.
 */
package com.common.app.ui.debug

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalrazo.calif.account.AccountTestGraph
import com.vallenix.shell.ui.compatibility.UpdateActivity
import com.vallenix.shell.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import unnamed.FeatureFlagManager
import unnamed.GetClubSettingsUseCase

/**
 * The debug menu, opened as the app opens it: it lists the app's preferences and overrides a club's
 * feature flag, which the app (a debuggable build) then follows.
 */
@RunWith(RobolectricTestRunner::class)
class DebugMenuTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Started when the test instance is built, so each test gets its own server; tearDown stops
     * it.
     */
    private val server = StubServer.fromSeed().startForApp()

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = server.stop()

    @Test
    fun browsesPreferencesAndOverridesAFeatureFlag() {
        val graph = AccountTestGraph(app)
        // runBlocking finishes the load before the menu reads the club settings.
        runBlocking { GetClubSettingsUseCase(graph.clubSettingsLoader)("004") }
        graph.prefs.putValue("KEY_CLUB_CODE", "004")

        // use closes the scenario when the block ends, so each launch here is torn down before the
        // next.
        ActivityScenario.launch<Activity>(Intent().setClassName(app, "com.common.app.ui.debug.DebugActivity")).use {
            // The first tab lists the app's default preferences.
            compose.onNodeWithText("KEY_CLUB_CODE", substring = true).assertExists()

            compose.onNodeWithText("Club settings").performClick()
            // onNode needs exactly one match, so this relies on the search box being the only
            // editable field. Typing narrows the list to the named flag.
            compose.onNode(hasSetTextAction()).performTextInput("Debug Maintenance")
            compose.onNodeWithText("Debug Maintenance (inactive)").assertExists()
            compose.onNodeWithText("Edit").performClick()
            // The edit view's only toggleable node is the flag's switch; one click turns the
            // inactive flag on.
            compose.onNode(isToggleable()).performClick()
            compose.onNodeWithText("Save").performClick()

            compose.onNodeWithText("Debug Maintenance (active)").assertExists()
            compose.onNodeWithText("Overridden").assertExists()
            // A new manager over the graph's prefs reads back the override that Save stored.
            assertEquals(true, FeatureFlagManager(graph.clubSettingsRepository, graph.prefs).getFeature("Debug Maintenance")?.debugLocalIsActive)
        }
    }

    /**
     * The club's Discounts flag switched off from the update screen's Debug button takes the
     * Discounts tab off a main screen opened afterwards; the menu's Reset brings it back.
     */
    @Test
    fun aFeatureFlagOverriddenInTheDebugMenuReachesTheMainScreen() {
        val graph = AccountTestGraph(app)
        runBlocking { GetClubSettingsUseCase(graph.clubSettingsLoader)("004") }
        graph.prefs.putValue("KEY_CLUB_CODE", "004")

        inTheDebugMenu {
            compose.onNodeWithText("Club settings").performClick()
            compose.onNode(hasSetTextAction()).performTextInput("Discounts")
            // Matches the Edit button whose parent row reads "Discounts (active)", picking out
            // that flag's button among the listed rows.
            compose.onNode(hasText("Edit") and hasParent(hasText("Discounts (active)"))).performClick()
            compose.onNode(isToggleable()).performClick()
            compose.onNodeWithText("Save").performClick()
            compose.onNodeWithText("Discounts (inactive)").assertExists()
        }
        // MainActivity is opened only after the menu's scenario has closed, so it reads the stored
        // override.
        assertEquals(false, discountsTabShown())

        inTheDebugMenu {
            compose.onNodeWithText("Club settings").performClick()
            compose.onNodeWithText("Reset").performClick()
            // Reset's button is gone once the overrides are cleared; this assertion waits for
            // compose to go idle first.
            compose.onNodeWithText("Reset").assertDoesNotExist()
        }
        assertEquals(true, discountsTabShown())
    }

    /** Opens the debug menu from the update screen's Debug button and runs [steps] in it. */
    private fun inTheDebugMenu(steps: () -> Unit) {
        // The click only records a start intent under Robolectric; the scenario is closed before
        // that intent is launched.
        ActivityScenario.launch(UpdateActivity::class.java).use {
            compose.onNodeWithText("Debug").performClick()
        }
        // Launches the activity the Debug button asked for, and runs the steps while it is open.
        ActivityScenario.launch<Activity>(shadowOf(app).nextStartedActivity).use { steps() }
    }

    private fun discountsTabShown(): Boolean = ActivityScenario.launch(MainActivity::class.java).use {
        // Shows that the main screen's tabs have rendered, so a missing discount tag means the tab
        // was removed, not that it was not yet drawn.
        compose.onNodeWithTag("insurance").assertExists()
        // fetchSemanticsNodes returns an empty list instead of failing when no node matches.
        compose.onAllNodesWithTag("discount").fetchSemanticsNodes().isNotEmpty()
    }
}

/*
 * Builds UbiWelcomeViewModel by hand from the account test graph: the endpoint use case and a
 * feature-flag-backed URL provider feed the three URL providers given to the cache invalidator
 * along with the HTTP cache. The screen is composed with a counter as its Get started callback.
 * The test checks that the button starts disabled, toggles the terms box, waits for the button to
 * turn enabled, and checks that one click calls the callback exactly once.
 */
package com.jalrazo.calif.ubi.ui.welcome

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.jalrazo.calif.account.AccountTestGraph
import com.jalrazo.calif.ubi.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ApiUrlProvider
import unnamed.CacheInvalidator
import unnamed.FeatureFlagManager
import unnamed.GetEndpointUseCase
import unnamed.HomeCardsUrlProvider
import unnamed.HostedScreenBase
import unnamed.MembershipUrlProvider
import unnamed.MyCardsUrlUseCase
import unnamed.NetworkModule
import unnamed.ValidationEngine

/** Enrolling from the welcome screen: ticking its terms box turns Get started on, which starts the driving score. */
@RunWith(RobolectricTestRunner::class)
class WelcomeScreenTest : HostedScreenBase<ComponentActivity>(ComponentActivity::class.java) {
    @Test
    fun tickingTheTermsBoxLetsTheMemberGetStarted() {
        val graph = AccountTestGraph(app)
        val endpoints = GetEndpointUseCase(graph.clubSettingsRepository, graph.prefs)
        // The feature-flag manager reads the club settings repository and a shared-preferences
        // manager made from the graph's prefs, and the URL providers below read flags through it.
        val apiUrls = ApiUrlProvider(FeatureFlagManager(graph.clubSettingsRepository, NetworkModule.provideAppDefaultSharedPreferencesManager(graph.prefs)))
        val viewModel = UbiWelcomeViewModel(
            graph.analytics,
            CacheInvalidator(
                NetworkModule.provideHttpCache(app),
                HomeCardsUrlProvider(graph.accountManagerHelper, endpoints, apiUrls),
                MyCardsUrlUseCase(graph.accountManagerHelper, endpoints),
                MembershipUrlProvider(graph.accountManagerHelper, endpoints, apiUrls),
            ),
            ValidationEngine(),
            app,
        )
        // Counts callback calls so the last assertion proves one click fires it exactly once.
        var started = 0
        compose.setContent {
            WelcomeScreen(viewModel, onGetStarted = { started++ }, onWebView = {})
        }
        // A node interaction keeps its matcher and fetches the node again on each assertion or
        // action, so this one value still finds the button after the box toggles and the screen
        // recomposes.
        val getStarted = compose.onNodeWithText(app.getString(R.string.getstarted))
        getStarted.assertIsNotEnabled()

        val boxText = app.getString(R.string.ubi_checkbox_text, app.getString(R.string.terms), app.getString(R.string.privacy))
        // The box's own toggle (a click at the row's centre could land on the terms link instead).
        compose.onNodeWithContentDescription(boxText).performSemanticsAction(SemanticsActions.OnClick)
        // assertIsEnabled throws while the button is still disabled; runCatching turns that into
        // false, so waitUntil keeps polling for up to 30 seconds instead of failing on the first
        // check.
        compose.waitUntil(30_000) { runCatching { getStarted.assertIsEnabled() }.isSuccess }
        getStarted.performClick()
        assertEquals(1, started)
    }
}

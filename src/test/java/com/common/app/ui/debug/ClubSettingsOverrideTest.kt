/*
 * Drives ClubSettingsViewModel through a start, a feature-flag override and the override's
 * deletion. The model is built by hand from an AccountTestGraph. After each step the test checks
 * the model's featureItems and also a separate FeatureFlagManager. That manager is built over the
 * same graph.prefs and clubSettingsRepository, so an override the model writes is what the manager
 * reads back. Each event is followed by graph.idleUntil on featureItems, because the model applies
 * events asynchronously.
 */
package com.common.app.ui.debug

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.jalrazo.calif.account.AccountTestGraph
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ClubSettingsCleaner
import unnamed.ClubSettingsType
import unnamed.DebugClubSettings
import unnamed.DebugClubSettingsEditor
import unnamed.FeatureFlagManager
import unnamed.GetEndpointUseCase
import unnamed.ResetDebugClubSettingsUseCase

/**
 * The debug menu's club-settings screen model in the app's (debuggable) build: switching a feature
 * flag on stores an override that the app's feature-flag lookups then return and follow, and
 * deleting it restores the club's value.
 */
@RunWith(RobolectricTestRunner::class)
class ClubSettingsOverrideTest {

    @Test
    fun overridesAFeatureFlagAndDeletesTheOverride() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val graph = AccountTestGraph(app)
        // One ResetDebugClubSettingsUseCase instance is shared by the view model, the cleaner and
        // the editor.
        val reset = ResetDebugClubSettingsUseCase()
        val featureFlags = FeatureFlagManager(graph.clubSettingsRepository, graph.prefs)
        val viewModel = ClubSettingsViewModel(
            graph.clubSettingsResolver,
            graph.clubSettingsLoader,
            reset,
            ClubSettingsCleaner(graph.prefs, reset),
            DebugClubSettingsEditor(graph.prefs, reset),
            featureFlags,
            GetEndpointUseCase(graph.clubSettingsRepository, graph.prefs),
            DebugClubSettings(graph.clubSettingsRepository, graph.prefs),
        )
        // Keeps a collector on featureItems for the whole test; the scope is cancelled at the end.
        val screen = CoroutineScope(Dispatchers.Main)
        screen.launch { viewModel.featureItems.collect {} }

        viewModel.onEvent(ClubSettingsEvent.ViewStartEvent)
        // ViewStartEvent fills featureItems later, so the test waits for the key before asserting.
        // A null debugLocalIsActive means no override is stored.
        graph.idleUntil { viewModel.featureItems.value.containsKey("Debug Maintenance") }
        assertNull(viewModel.featureItems.value["Debug Maintenance"]?.debugLocalIsActive)

        viewModel.onEvent(ClubSettingsEvent.UpdateFeatureEvent("Debug Maintenance", true))
        graph.idleUntil { viewModel.featureItems.value["Debug Maintenance"]?.debugLocalIsActive == true }
        // Read through the separate manager, so this proves the override reached the shared prefs
        // and not only the model's state.
        assertEquals(true, featureFlags.getFeature("Debug Maintenance")?.debugLocalIsActive)
        assertEquals(true, featureFlags.isFeatureEnabled("Debug Maintenance"))

        viewModel.onEvent(ClubSettingsEvent.DeleteClubSettingEvent(ClubSettingsType.Feature, "Debug Maintenance"))
        // After the delete, the item's override goes back to null.
        graph.idleUntil { viewModel.featureItems.value["Debug Maintenance"]?.debugLocalIsActive == null }
        assertNull(featureFlags.getFeature("Debug Maintenance")?.debugLocalIsActive)
        // False here is the club's own value for this flag as the graph loaded it, now that no
        // override is left.
        assertEquals(false, featureFlags.isFeatureEnabled("Debug Maintenance"))
        screen.cancel()
    }
}

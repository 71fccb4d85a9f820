/*
 * Builds SharedPreferencesViewModel with graph.prefs as the default file and a PreferenceStore
 * over the sign-in file, and seeds both files. It then sends start, search, delete and file-switch
 * events, and waits with graph.idleUntil on preferencesMap() after each one, since the model
 * updates asynchronously. A collector launched on the main dispatcher stays on preferencesMap()
 * until the scope is cancelled at the end.
 */
package com.common.app.ui.debug

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.jalrazo.calif.account.AccountTestGraph
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AnnouncementManager
import unnamed.FeatureFlagManager
import unnamed.PreferenceStore

/**
 * The debug menu's shared-preferences screen model over the app's preference files: it lists the
 * default file, narrows the list by a search, deletes an entry from the file, and switches to the
 * sign-in file.
 */
@RunWith(RobolectricTestRunner::class)
class SharedPreferencesDebugTest {

    @Test
    fun browsesSearchesAndDeletesPreferences() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val graph = AccountTestGraph(app)
        // The test opens this file itself so it can seed an entry that only the Auth type should
        // list.
        val authFile = app.getSharedPreferences("ACESharedPreferences", Context.MODE_PRIVATE)
        graph.prefs.putValue("selected_club_code", "004")
        graph.prefs.putValue("user_zip_code", "92101")
        authFile.edit().putString("access_token_type", "Bearer").apply()
        val viewModel = SharedPreferencesViewModel(
            graph.prefs,
            PreferenceStore(authFile),
            AnnouncementManager(graph.prefs, graph.analytics, FeatureFlagManager(graph.clubSettingsRepository, graph.prefs)),
            app,
        )
        val screen = CoroutineScope(Dispatchers.Main)
        screen.launch { viewModel.preferencesMap().collect {} }

        viewModel.onEvent(SharedPreferencesEvent.ViewStartEvent)
        // Loading is asynchronous, so the test waits for a seeded key before reading the map.
        graph.idleUntil { viewModel.preferencesMap().value.containsKey("user_zip_code") }
        assertEquals("004", viewModel.preferencesMap().value["selected_club_code"])

        viewModel.onEvent(SharedPreferencesEvent.SearchEvent("zip"))
        // Size 1 shows the search kept only keys containing "zip": selected_club_code is dropped,
        // and so is any other default entry.
        graph.idleUntil { viewModel.preferencesMap().value.size == 1 }
        assertEquals(listOf("user_zip_code"), viewModel.preferencesMap().value.keys.toList())

        viewModel.onEvent(SharedPreferencesEvent.DeleteEvent("user_zip_code"))
        // The "zip" search is still active, so removing its only match leaves the shown map empty.
        graph.idleUntil { viewModel.preferencesMap().value.isEmpty() }
        // Checked on the underlying SharedPreferences, proving the delete reached the file and not
        // just the list.
        assertFalse(graph.prefs.prefs!!.contains("user_zip_code"))

        // The search is cleared first, so the "zip" filter cannot hide access_token_type after the
        // switch.
        viewModel.onEvent(SharedPreferencesEvent.SearchEvent(""))
        viewModel.onEvent(SharedPreferencesEvent.SharedPreferencesTypeChangeEvent(SharedPreferencesViewModel.SharedPreferencesType.Auth))
        graph.idleUntil { viewModel.preferencesMap().value.containsKey("access_token_type") }
        // sharedPreferencesType() reports which file the list now shows.
        assertEquals(SharedPreferencesViewModel.SharedPreferencesType.Auth, viewModel.sharedPreferencesType().value)
        screen.cancel()
    }
}

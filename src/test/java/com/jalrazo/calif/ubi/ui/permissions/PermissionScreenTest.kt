package com.jalrazo.calif.ubi.ui.permissions

import android.Manifest
import android.content.Context
import android.location.LocationManager
import androidx.activity.ComponentActivity
import com.jalrazo.calif.account.AccountTestGraph
import com.vallenix.shell.production.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AccountManagerHelper
import unnamed.AnalyticsTracker
import unnamed.CoroutineDispatchers
import unnamed.HostedScreenBase
import unnamed.PermissionUtil
import unnamed.PreferenceStore
import unnamed.UbiDependencyModule
import unnamed.UbiManager

/**
 * Granting the driving score's permissions: the permission screen, with the permission manager the
 * app's UBI module picks for this API level, asks for location first; once the member has allowed
 * every permission and comes back to the screen, it reports that nothing is missing.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionScreenTest : HostedScreenBase<ComponentActivity>(ComponentActivity::class.java) {
    @Test
    fun allowingEveryPermissionLeavesThePermissionScreen() {
        val prefs = PreferenceStore(app.getSharedPreferences("AppDefaultSharedPreferences", Context.MODE_PRIVATE))
        val module = UbiDependencyModule()
        val permissions = module.provideLocationProvider(
            app.getSystemService(LocationManager::class.java)!!,
            module.providePowerManager(app),
            UbiManager(),
            prefs,
            CoroutineDispatchers(),
        )
        val analytics = AnalyticsTracker(AccountManagerHelper(app), prefs, app)
        val viewModel = PermissionViewModel(permissions, analytics, PermissionUtil(analytics), app)
        var validated = 0

        compose.setContent {
            PermissionRoute(viewModel, onAppSettings = {}, onNoMissingPermissions = { validated++ })
        }
        compose.waitUntil(30_000) {
            compose.onAllNodesWithTextCount(app.getString(R.string.rally_primer_prompt_title_location_subject_in_use)) > 0
        }
        assertEquals(0, validated)

        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.ACTIVITY_RECOGNITION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.BLUETOOTH_CONNECT,
        )
        // Back from the system's permission pages the screen checks again, as it does on resume.
        compose.runOnUiThread {
            viewModel.onEvent(PermissionEvent.OnPermissionPotentiallyChanged(compose.activity) { validated++ })
        }
        AccountTestGraph(app).idleUntil { validated > 0 }
        assertTrue(validated > 0)
        assertEquals(0, compose.onAllNodesWithTextCount(app.getString(R.string.rally_primer_prompt_title_location_subject_in_use)))
    }

    private fun androidx.compose.ui.test.junit4.AndroidComposeTestRule<*, *>.onAllNodesWithTextCount(text: String) =
        onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().size
}

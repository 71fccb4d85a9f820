package com.jalrazo.calif.ubi.ui.permissions

import android.app.Application
import android.content.pm.PackageManager
import android.os.PowerManager
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.vallenix.shell.production.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/**
 * The permission activity shows the screen for the first permission the driving score misses: with
 * nothing granted, the location primer; once the member has granted the runtime permissions and
 * comes back, battery optimization (still on, on a Samsung phone) is the one missing, and the
 * activity shows the battery-optimization screen.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun grantingTheRuntimePermissionsLeadsToTheBatteryOptimizationScreen() {
        ShadowBuild.setManufacturer("samsung")
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, false)

        ActivityScenario.launch(PermissionActivity::class.java).use { scenario ->
            waitForText(R.string.rally_primer_prompt_title_location_subject_in_use)
            assertEquals(PermissionDestination::class.java, screenOf(scenario)!!.javaClass)

            // The member grants what the screens ask; a device grants only permissions the manifest declares.
            shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
            // Back from the system's permission pages: the screen resumes and checks again.
            scenario.moveToState(Lifecycle.State.STARTED)
            scenario.moveToState(Lifecycle.State.RESUMED)

            waitForText(R.string.rally_primer_prompt_title_battery_optimization_permission)
            assertEquals(BatteryOptimizationDestination::class.java, screenOf(scenario)!!.javaClass)
        }
    }

    private fun screenOf(scenario: ActivityScenario<PermissionActivity>): Fragment? {
        var screen: Fragment? = null
        scenario.onActivity { screen = it.supportFragmentManager.findFragmentById(it.binding.container.id) }
        return screen
    }

    private fun waitForText(res: Int) {
        val text = app.getString(res)
        // Until the activity has shown its first screen there is no compose hierarchy to search.
        compose.waitUntil(30_000) { runCatching { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }.getOrDefault(false) }
    }
}

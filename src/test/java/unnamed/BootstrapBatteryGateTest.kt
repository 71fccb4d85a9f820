package unnamed

import android.app.Application
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.workManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The battery check gates every later stage: when the battery goes low while the permission check
 * waits, that stage ends, the bootstrap is back at the battery check and its bad news is low
 * battery; charging withdraws it and the permission check runs again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["x.sandbox.bootstrapbatterygatetest"])
class BootstrapBatteryGateTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val work = workManager(app)

    @After
    fun stop() {
        scope.cancel()
        work.cancelUniqueWork("ChargingWakeupTrigger")
        work.cancelUniqueWork("NominalBatteryWakeupTrigger")
    }

    @Test
    fun aLowBatteryEndsTheLaterStagesAndIsTheBadNews() {
        val component = DriveDetectorComponent(app)
        val sdkConfiguration = object : EffectiveConfigSource {
            override val effectiveConfig = MutableStateFlow<SdkConfiguration>(emptyMap())
        }
        val fgsManager = DaggerFgsComponent.builder().context(app)
            .configuration(CmtFgsConfiguration(FgsNotificationConfiguration(), sdkConfiguration)).build().foregroundController()
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING))
        scope.launch { component.bootstrapper.start() }
        runBlocking { component.bootstrapper.initialize(CmtDriveDetectorConfiguration(fgsManager, sdkConfiguration)) }

        await(component, BootstrapStage.PermissionCheck)
        assertEquals(emptySet<ConditionReason>(), runBlocking { component.badNewsDelivery.reasons().first() })

        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING))
        await(component, BootstrapStage.BatteryCheck)
        assertEquals(setOf(ConditionReason.LowBattery), runBlocking { component.badNewsDelivery.reasons().first() })

        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING))
        await(component, BootstrapStage.PermissionCheck)
        assertEquals(emptySet<ConditionReason>(), runBlocking { component.badNewsDelivery.reasons().first() })
    }

    private fun battery(status: Int) = Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, 5)
        .putExtra(BatteryManager.EXTRA_SCALE, 100)
        .putExtra(BatteryManager.EXTRA_STATUS, status)
        .putExtra(BatteryManager.EXTRA_BATTERY_LOW, true)

    /** Runs the main looper (the battery broadcasts reach the observer there) until the bootstrap is at [stage]. */
    private fun await(component: DriveDetectorComponent, stage: BootstrapStage) {
        val end = System.currentTimeMillis() + 10_000
        while (component.bootstrapper.stage.value != stage) {
            check(System.currentTimeMillis() < end) { "stage ${component.bootstrapper.stage.value}, not $stage" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}

package unnamed

import android.app.ActivityManager
import android.app.Application
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.os.BatteryManager
import android.os.Build
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import com.dratetec.mobilesdk.sensorengine.internal.workManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivityManager
import org.robolectric.shadows.ShadowUsageStatsManager
import org.robolectric.util.ReflectionHelpers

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

    /** The detector's bootstrap as the detection start runs it, on a charging battery. */
    private fun bootstrap(): DriveDetectorComponent {
        val component = DriveDetectorComponent(app)
        val sdkConfiguration = object : EffectiveConfigSource {
            override val effectiveConfig = MutableStateFlow<SdkConfiguration>(emptyMap())
        }
        val fgsManager = DaggerFgsComponent.builder().context(app)
            .configuration(CmtFgsConfiguration(FgsNotificationConfiguration(), sdkConfiguration)).build().foregroundController()
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING))
        scope.launch { component.bootstrapper.start() }
        runBlocking { component.bootstrapper.initialize(CmtDriveDetectorConfiguration(fgsManager, sdkConfiguration)) }
        return component
    }

    @Test
    fun aLowBatteryEndsTheLaterStagesAndIsTheBadNews() {
        val component = bootstrap()

        await(component, BootstrapStage.PermissionCheck)
        assertEquals(emptySet<ConditionReason>(), runBlocking { component.badNewsDelivery.reasons().first() })

        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING))
        await(component, BootstrapStage.BatteryCheck)
        assertEquals(setOf(ConditionReason.LowBattery), runBlocking { component.badNewsDelivery.reasons().first() })

        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING))
        await(component, BootstrapStage.PermissionCheck)
        assertEquals(emptySet<ConditionReason>(), runBlocking { component.badNewsDelivery.reasons().first() })
    }

    /**
     * Each time the battery goes low the detector schedules the work that wakes the app once the phone
     * charges or the battery is no longer low, and charging cancels it. Enqueued with APPEND, the next
     * low battery's work was appended to the cancelled chains and cancelled with them, so after the
     * first charge nothing was left to wake the app.
     */
    @Test
    fun eachLowBatterySchedulesTheWakeupWorkAgain() {
        val component = bootstrap()
        await(component, BootstrapStage.PermissionCheck)
        repeat(2) {
            app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING))
            await(component, BootstrapStage.BatteryCheck)
            for (name in listOf("ChargingWakeupTrigger", "NominalBatteryWakeupTrigger")) {
                val end = System.currentTimeMillis() + 10_000
                while (true) {
                    val states = work.getWorkInfosForUniqueWork(name).get().map { info -> info.state }
                    if (WorkInfo.State.ENQUEUED in states) break
                    check(System.currentTimeMillis() < end) { "$name: $states" }
                    Thread.sleep(20)
                }
            }
            app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING))
            await(component, BootstrapStage.PermissionCheck)
        }
    }

    /**
     * As the battery check starts, the detector records the app's state (`udd_app_state`) for the
     * engine's diagnostics; on Android 8, which has neither background restriction nor standby
     * buckets (Android 9 on; the shadows below stand for that), the bucket is unknown. The report
     * had asked for both on every version, which throws there, so Android 8 recorded none.
     */
    @Test
    @Config(shadows = [ActivityManagerBeforeAndroid9::class, UsageStatsManagerBeforeAndroid9::class])
    fun theBatteryCheckRecordsTheAppsStateOnAndroid8() {
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.O_MR1)
        try {
            val component = bootstrap()

            val event = runBlocking { withTimeout(10_000) { component.diagnosticEventManager.eventFlow.first { it.key == "udd_app_state" } } }
            assertEquals(true, event.valueJson.contains("\"standby_bucket\":\"unknown\""))
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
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

/** `ActivityManager` as Android 8 has it: without `isBackgroundRestricted` (API 28). */
@Implements(ActivityManager::class)
class ActivityManagerBeforeAndroid9 : ShadowActivityManager() {
    @Implementation
    override fun isBackgroundRestricted(): Boolean = throw NoSuchMethodError("android.app.ActivityManager.isBackgroundRestricted")
}

/** `UsageStatsManager` as Android 8 has it: without `getAppStandbyBucket` (API 28). */
@Implements(UsageStatsManager::class)
class UsageStatsManagerBeforeAndroid9 : ShadowUsageStatsManager() {
    @Implementation
    override fun getAppStandbyBucket(): Int = throw NoSuchMethodError("android.app.usage.UsageStatsManager.getAppStandbyBucket")
}

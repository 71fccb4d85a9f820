/*
 * Builds one heartbeat through HeartbeatDataFactory and compares its whole additional info with an
 * expected value. The device settings are set first on Robolectric's shadows, and the provider's
 * checkers read them from there. The path runs from the shadow settings, through the checkers
 * given to HeartbeatAdditionalInfoProvider2, to buildHeartbeat. The recorder, configuration holder
 * and versions are fixed objects.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.app.Application
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.PowerManager
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineEnhancedTripRecordingState
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The heartbeat's additional info: the heartbeat factory fills it from the device's state through
 * HeartbeatAdditionalInfoProvider2 (battery optimization, auto-revoke exemption, the session the
 * recorder runs, standby bucket, location permission level, SDK versions and the recording
 * configuration).
 */
@RunWith(RobolectricTestRunner::class)
class HeartbeatAdditionalInfoJobTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun theHeartbeatCarriesTheDevicesAdditionalInfo() {
        val powerManager = context.getSystemService(PowerManager::class.java)!!
        val usageStats = context.getSystemService(UsageStatsManager::class.java)!!
        shadowOf(powerManager).setIgnoringBatteryOptimizations(context.packageName, true)
        shadowOf(context.packageManager).setAutoRevokeWhitelisted(true)
        shadowOf(usageStats).setCurrentAppStandbyBucket(UsageStatsManager.STANDBY_BUCKET_RARE)
        // Only coarse location is granted, so the permission level the provider reports comes from
        // a coarse-only grant.
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // The recorder runs the session the engine's mode factory names for the one-CMT mode.
        val session = ModeStateFactory(StateTransitionChannel2(), StateTransitionChannel2()).createFor(ModeConfigParams(
            UnknownConfiguration.instance, SensorEngineEnhancedTripRecordingState(false, false), AuthorizationStatus.LOCATION_AUTHORIZED_ALWAYS, false,
        ))
        // With emptyFlow the recorder only ever has this initial state, whose config params carry
        // the session the mode factory built.
        val idle = engineState("ONE_CMT_IDLE", driving = false, wakeful = false, foreground = false)
        val recorder = recorderOf(emptyFlow(), idle.copy(stateConfigParams = idle.stateConfigParams.copy(session = session)))
        // onConfigChanged puts this recording configuration in the holder before the provider
        // reads it.
        val configuration = ConfigHolder3().apply {
            onConfigChanged(RecordingConfiguration(TrackingMode.DUAL, true, true, false, false, ExternalDiagnosticTarget.BUFFER))
        }
        val versions = object : SdkVersions {
            override val sdkInfo = mapOf("sensorengine" to "5.9.0", "recording" to "9.2.1")
            override fun registerSdk(sdkName: String, sdkVersion: String) = Unit
        }
        val buildInfo = DeviceBuildInfo()
        val permissions = PermissionChecker2(context)
        // The inputs appear in the order of the expected fields below. The fields are battery
        // optimization, auto-revoke, the recorder's session name, standby bucket, location level,
        // versions and then the recording configuration.
        val additionalInfo = HeartbeatAdditionalInfoProvider2(
            RecordingNameProvider(recorder), BatteryOptimizationChecker(powerManager, context),
            AutoRevokeChecker(context.packageManager, AppSdkVersions(context, context.packageManager, buildInfo)),
            AppStandbyBucketProvider(usageStats), LocationPermissionLevelProvider(buildInfo, permissions), versions, configuration,
        )
        val battery = object : SensorAvailability {
            override fun isAvailable() = true
            override fun getScore() = 0.5f
        }
        // The clock always returns 1_700_000_000_000, and the phone features lambda always returns
        // the same (1, 0, -1), so only the additional info depends on the settings above.
        val heartbeats = HeartbeatDataFactory(
            context, testClock { 1_700_000_000_000L }, battery, permissions, buildInfo,
            { HeartbeatData.HeartbeatOnPhoneFeatures(1, 0, -1) }, additionalInfo, "9.2.1",
        )

        val heartbeat = heartbeats.buildHeartbeat(TimerType.POWERED, null, "ONE_CMT_IDLE")

        // Traced field by field: the two settings set true give 1 and 1, and the session gives
        // "ONE_CMT". Then come the RARE bucket and 0 for the coarse-only grant. Each version key
        // gets a _version suffix, and TrackingMode.DUAL gives "dual", followed by 1 and 0.
        assertEquals(
            HeartbeatData.HeartbeatAdditionalInfo(
                1, 1, "ONE_CMT", UsageStatsManager.STANDBY_BUCKET_RARE, 0,
                mapOf("sensorengine_version" to "5.9.0", "recording_version" to "9.2.1"), "dual", 1, 0,
            ),
            heartbeat.additionalInfo,
        )
    }
}

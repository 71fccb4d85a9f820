package com.dratetec.mobilesdk.sensorengine.internal

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import com.dratetec.mobilesdk.sensorengineinterface.internal.HeartbeatPushData
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import unnamed.UsageStatsManagerBeforeAndroid9

/**
 * A heartbeat on Android 8, which has no standby buckets (Android 9 on; the shadow stands for
 * that): the engine stores it with no standby bucket (-1, the heartbeat's "no value on this
 * version", as for the auto-revoke exemption below Android 11). The engine had asked for the bucket
 * on every version, and below Android 13 its battery read had lacked androidx.core's receiver
 * permission, so no heartbeat was built there. (A sandbox of its own, for the shadow.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["x.sandbox.standbybucketheartbeatjobtest"], shadows = [UsageStatsManagerBeforeAndroid9::class])
class StandbyBucketHeartbeatJobTest : EngineServerBase() {

    @After
    fun stopEngine() {
        SensorEngineHolder2.getSensorEngineComponentOrNull()?.coroutineScope?.cancel()
        workManager(context).cancelAllWork()
        System.clearProperty("filterengine.tickdir")
    }

    @Test
    fun onAndroid8AHeartbeatIsStoredWithoutAStandbyBucket() = runBlocking {
        // Below Android 13 the engine's sticky battery read needs androidx.core's receiver permission, which Android grants
        // at install when the manifest declares and asks for it (Robolectric grants none by itself).
        val receivers = "${context.packageName}.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION"
        val manifest = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        if (receivers in manifest.requestedPermissions.orEmpty() && manifest.permissions.orEmpty().any { it.name == receivers }) {
            shadowOf(context as Application).grantPermissions(receivers)
        }
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.O_MR1)
        val stored = try {
            val engine = enabledEngineWithHeartbeatWriter(engineFromRecordingModule("{}", unifiedDetector = true))
            engine.tripRecorder.sendHeartbeat(HeartbeatPushData("push-8"))
            withTimeout(10_000) {
                while (db.heartbeatDao.readAll().none { it.pushNotificationId == "push-8" }) delay(10)
                db.heartbeatDao.readAll().single { it.pushNotificationId == "push-8" }
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        assertEquals(-1, stored.additionalInfo.standbyState)
    }
}

/*
 * Takes a one-off snapshot of the limits the system puts on the app in the background and records
 * it as an AppStateEvent through the diagnostic sink. Each reading becomes a short string or flag.
 * Readings that need Android 9 fall back on earlier versions: the standby bucket reports
 * "unknown", and battery restriction is judged by the optimization exemption alone.
 */
package unnamed

import android.app.ActivityManager
import android.app.KeyguardManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import javax.inject.Inject
import unnamed.DriveDetectorClock as TimeProvider

/**
 * Reports what the system lets the app do in the background, as the battery check starts: battery
 * restriction, screen and lock state, doze, standby bucket and the process's importance (background
 * restriction and standby buckets from Android 9, which has them).
 */
class AppStateDiagnosticsReporter @Inject constructor(
    private val context: Context,
    private val diagnosticEventSink: DiagnosticEventSink,
    private val timeProvider: TimeProvider,
) {
    suspend fun report() {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        // The first matching branch wins. An app that is background-restricted on Android 9+
        // reports "restricted" even if it is exempt from battery optimization. Otherwise an exempt
        // app reports "unrestricted" and any other app reports "optimized".
        val batteryRestriction = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activityManager.isBackgroundRestricted -> "restricted"
            powerManager.isIgnoringBatteryOptimizations(context.packageName) -> "unrestricted"
            else -> "optimized"
        }
        // Any bucket value not listed here also reports "unknown".
        val standbyBucket = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) "unknown" else when (usageStatsManager.appStandbyBucket) {
            UsageStatsManager.STANDBY_BUCKET_ACTIVE -> "active"
            UsageStatsManager.STANDBY_BUCKET_WORKING_SET -> "working_set"
            UsageStatsManager.STANDBY_BUCKET_FREQUENT -> "frequent"
            UsageStatsManager.STANDBY_BUCKET_RARE -> "rare"
            UsageStatsManager.STANDBY_BUCKET_RESTRICTED -> "restricted"
            else -> "unknown"
        }
        // getMyMemoryState fills the passed info object for this process. Only its importance is
        // used, recorded as the number in string form.
        val process = ActivityManager.RunningAppProcessInfo().also(ActivityManager::getMyMemoryState)
        // The event time is the detector clock's systemMillis, or System.currentTimeMillis when
        // that is null.
        diagnosticEventSink.record(
            AppStateEvent(
                eventMillis = timeProvider.now().systemMillis ?: System.currentTimeMillis(),
                batteryRestriction = batteryRestriction,
                screenOn = powerManager.isInteractive,
                userPresent = !keyguardManager.isKeyguardLocked,
                doze = powerManager.isDeviceIdleMode,
                standbyBucket = standbyBucket,
                appImportance = process.importance.toString(),
            ),
        )
    }
}

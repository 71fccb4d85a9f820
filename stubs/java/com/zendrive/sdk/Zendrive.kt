/*
 * Stand-in for the Zendrive drive-detection SDK (vendor repository only, not on Maven Central).
 * It holds the classes the driving-score part names: the SDK entry point (whether it was set up,
 * its settings check), the broadcast receiver base that turns the SDK's broadcasts into callbacks,
 * the notification provider types and the drive info types. Setup state is kept in the app's
 * preferences; the settings check reports the location and activity permissions the app lacks.
 */
package com.zendrive.sdk

import android.Manifest
import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

object Zendrive {
    private const val PREFS = "zendrive_stand_in"
    private const val KEY_SETUP = "setup"

    /** Marks the SDK as torn down. */
    @JvmStatic
    fun teardown(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SETUP, false).apply()
    }

    @JvmStatic
    fun isSDKSetup(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SETUP, false)

    /** Checks the permissions drive detection needs and hands the findings to [callback]. */
    @JvmStatic
    fun getZendriveSettings(context: Context, callback: (ZendriveSettings?) -> Unit) {
        if (!isSDKSetup(context)) {
            callback(null)
            return
        }
        val errors = mutableListOf<ZendriveSettingError>()
        val warnings = mutableListOf<ZendriveSettingWarning>()
        fun granted(permission: String) =
            context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            errors += ZendriveSettingError(ZendriveSettingError.Type.LOCATION_PERMISSION_DENIED)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !granted(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            errors += ZendriveSettingError(ZendriveSettingError.Type.BACKGROUND_LOCATION_DENIED)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !granted(Manifest.permission.ACTIVITY_RECOGNITION)) {
            errors += ZendriveSettingError(ZendriveSettingError.Type.ACTIVITY_RECOGNITION_PERMISSION_DENIED)
        }
        val power = context.getSystemService(Context.POWER_SERVICE) as? android.os.PowerManager
        if (power != null && !power.isIgnoringBatteryOptimizations(context.packageName)) {
            warnings += ZendriveSettingWarning(ZendriveSettingWarning.Type.POWER_SAVER_MODE_ENABLED)
        }
        callback(ZendriveSettings(errors, warnings))
    }
}

class ZendriveSettings(val errors: List<ZendriveSettingError>, val warnings: List<ZendriveSettingWarning>)

class ZendriveSettingError(val type: Type) {
    enum class Type { LOCATION_PERMISSION_DENIED, BACKGROUND_LOCATION_DENIED, ACTIVITY_RECOGNITION_PERMISSION_DENIED }
}

class ZendriveSettingWarning(val type: Type) {
    enum class Type { POWER_SAVER_MODE_ENABLED }
}

open class DriveStartInfo(val startTimeMillis: Long)
open class DriveResumeInfo(val driveId: String)
open class EstimatedDriveInfo(val driveId: String, val distanceMeters: Double)
open class AnalyzedDriveInfo(val driveId: String, val distanceMeters: Double)
open class AccidentInfo(val timestampMillis: Long)

/**
 * Turns the SDK's broadcasts into callbacks. The action names the callback; the extras carry the
 * drive's values.
 */
abstract class ZendriveBroadcastReceiver : BroadcastReceiver() {
    abstract fun onAccident(context: Context?, accidentInfo: AccidentInfo?)
    abstract fun onDriveAnalyzed(context: Context?, driveInfo: AnalyzedDriveInfo?)
    abstract fun onDriveStart(context: Context?, driveInfo: DriveStartInfo?)
    abstract fun onDriveEnd(context: Context?, driveInfo: EstimatedDriveInfo?)
    abstract fun onDriveResume(context: Context?, driveInfo: DriveResumeInfo?)
    abstract fun onZendriveSettingsConfigChanged(context: Context?, errorsFound: Boolean, warningsFound: Boolean)

    override fun onReceive(context: Context?, intent: Intent?) {
        val extras = intent ?: return
        val driveId = extras.getStringExtra(EXTRA_DRIVE_ID).orEmpty()
        val distance = extras.getDoubleExtra(EXTRA_DISTANCE, 0.0)
        val time = extras.getLongExtra(EXTRA_TIME, 0L)
        when (extras.action) {
            ACTION_DRIVE_START -> onDriveStart(context, DriveStartInfo(time))
            ACTION_DRIVE_RESUME -> onDriveResume(context, DriveResumeInfo(driveId))
            ACTION_DRIVE_END -> onDriveEnd(context, EstimatedDriveInfo(driveId, distance))
            ACTION_DRIVE_ANALYZED -> onDriveAnalyzed(context, AnalyzedDriveInfo(driveId, distance))
            ACTION_ACCIDENT -> onAccident(context, AccidentInfo(time))
            ACTION_SETTINGS_CHANGED -> onZendriveSettingsConfigChanged(
                context,
                extras.getBooleanExtra(EXTRA_ERRORS_FOUND, false),
                extras.getBooleanExtra(EXTRA_WARNINGS_FOUND, false)
            )
        }
    }

    companion object {
        const val ACTION_DRIVE_START = "com.zendrive.sdk.DRIVE_START"
        const val ACTION_DRIVE_RESUME = "com.zendrive.sdk.DRIVE_RESUME"
        const val ACTION_DRIVE_END = "com.zendrive.sdk.DRIVE_END"
        const val ACTION_DRIVE_ANALYZED = "com.zendrive.sdk.DRIVE_ANALYZED"
        const val ACTION_ACCIDENT = "com.zendrive.sdk.ACCIDENT"
        const val ACTION_SETTINGS_CHANGED = "com.zendrive.sdk.SETTINGS_CHANGED"
        const val EXTRA_DRIVE_ID = "driveId"
        const val EXTRA_DISTANCE = "distance"
        const val EXTRA_TIME = "time"
        const val EXTRA_ERRORS_FOUND = "errorsFound"
        const val EXTRA_WARNINGS_FOUND = "warningsFound"
    }
}

/** A notification and the id it is posted under while the SDK runs in the foreground. */
class ZendriveNotificationContainer(val id: Int, val notification: Notification?)

interface ZendriveNotificationProvider {
    fun getWaitingForDriveNotificationContainer(context: Context): ZendriveNotificationContainer?
    fun getMaybeInDriveNotificationContainer(context: Context): ZendriveNotificationContainer?
    fun getInDriveNotificationContainer(context: Context): ZendriveNotificationContainer?
}

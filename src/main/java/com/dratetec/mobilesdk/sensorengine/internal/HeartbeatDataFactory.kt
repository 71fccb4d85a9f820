/*
 * Each call to buildHeartbeat reads the clock once and then queries the system services and the
 * injected providers directly, so every record reflects the device at that moment and nothing is
 * cached between calls. Booleans become 1 or 0 through the private toInt extension. Runtime
 * permission checks go through permission(), which defers to PermissionChecker. Every built record
 * carries id 0L.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.app.ActivityManager
import android.app.AppOpsManager
import android.content.Context
import android.location.LocationManager
import android.os.Build
import android.os.PowerManager
import android.os.Process
import androidx.core.app.NotificationManagerCompat
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import java.util.concurrent.TimeUnit

/**
 * Builds a heartbeat from the device's state when it is triggered (written from its caller,
 * [HeartbeatWriter2]): battery and power, permissions (1 granted, 0 not, -1 not asked on this
 * Android version), location providers, the on-phone features and the additional info.
 */
class HeartbeatDataFactory(
    private val context: Context,
    private val timeProvider: TimeProvider,
    private val batteryInfo: SensorAvailability,
    private val permissionChecker: PermissionChecker,
    private val buildMaster: SensorConfig,
    private val onPhoneFeaturesProvider: HeartbeatOnPhoneFeaturesProvider,
    private val additionalInfoProvider: HeartbeatAdditionalInfoProvider,
    private val sdkVersion: String,
) : HeartbeatFactory {

    /**
     * Three fields depend on buildMaster flags. backgroundRefresh is 1 when isEnabled is false,
     * and otherwise 1 only when the app is not background-restricted. permissionBluetooth is -1
     * when isActive is false. The activity permission name switches on isPaused. From pushData
     * only the id is used, and the other two push fields are always null.
     */
    override fun buildHeartbeat(heartbeatReason: TimerType, pushData: HeartbeatPushData?, trackingState: String): HeartbeatData {
        // One reading serves both timestamp and the timeZone offset, so the offset always belongs
        // to the stored instant.
        val now = timeProvider.getStartTime()
        // It is fetched once for both the GPS and the network provider checks. The !! turns a
        // missing service into a NullPointerException instead of a null field.
        val locationManager = context.getSystemService(LocationManager::class.java)!!
        // The same value fills permissionNotify and pushEnabled, so the two fields always agree
        // within one heartbeat.
        val notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled().toInt()
        // Every boolean-derived field is 1 or 0, and only permissionBluetooth can take -1 here;
        // batteryLevel comes straight from getScore.
        return HeartbeatData(
            appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty(),
            backgroundRefresh = (!buildMaster.isEnabled || !context.getSystemService(ActivityManager::class.java)!!.isBackgroundRestricted).toInt(),
            batteryLevel = batteryInfo.getScore(),
            heartbeatReason = heartbeatReason.name,
            isPowered = batteryInfo.isAvailable().toInt(),
            lowPowerMode = context.getSystemService(PowerManager::class.java)!!.isPowerSaveMode.toInt(),
            permissionAppUsage = (context.getSystemService(AppOpsManager::class.java)!!.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName,
            ) == AppOpsManager.MODE_ALLOWED).toInt(),
            permissionActivity = permission(
                if (buildMaster.isPaused) "android.permission.ACTIVITY_RECOGNITION"
                else "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
            ),
            permissionBluetooth = if (buildMaster.isActive) permission("android.permission.BLUETOOTH_CONNECT") else -1,
            permissionGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER).toInt(),
            permissionNotify = notificationsEnabled,
            permissionPhone = permission("android.permission.READ_PHONE_STATE"),
            permissionSms = permission("android.permission.READ_SMS"),
            permissionWifi = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER).toInt(),
            pushEnabled = notificationsEnabled,
            sdkVersion = sdkVersion,
            timestamp = now,
            // The zone's offset from GMT in minutes (-300 five hours behind), as the heartbeat table's
            // insertion adapter stores it.
            timeZone = TimeUnit.MILLISECONDS.toMinutes(timeProvider.getOffsetSeconds(now).toLong()).toInt(),
            trackingState = trackingState,
            version = "5.9.0",
            onPhoneFeatures = onPhoneFeaturesProvider.getOnPhoneFeatures(),
            pushNotificationId = pushData?.id,
            pushNotificationName = null,
            pushNotificationConfigId = null,
            osVersion = Build.VERSION.RELEASE.orEmpty(),
            deviceModel = Build.MODEL,
            deviceType = "ANDROID",
            additionalInfo = additionalInfoProvider.getAdditionalInfo(),
            id = 0L,
        )
    }

    /**
     * Collapses PermissionChecker's answer to 1 or 0. It never yields -1; buildHeartbeat assigns
     * that value itself.
     */
    private fun permission(name: String) = permissionChecker.hasPermission(name).toInt()

    /**
     * For example, true.toInt() is 1 and false.toInt() is 0.
     */
    private fun Boolean.toInt() = if (this) 1 else 0
}

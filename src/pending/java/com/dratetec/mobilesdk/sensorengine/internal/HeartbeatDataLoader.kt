package com.dratetec.mobilesdk.sensorengine.internal

import android.database.Cursor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import java.util.concurrent.Callable
import unnamed.CursorUtilKt
import unnamed.DbUtilKt
import unnamed.RoomQuery

/**
 * Reads all heartbeat rows returned by [query] and maps them to [HeartbeatData].
 */
internal class HeartbeatDataLoader(val dao: HeartbeatDaoImpl, val query: RoomQuery) :
    Callable<List<HeartbeatData>> {
    /**
     * Runs on the calling thread; the cursor and the query are released on every exit, including
     * when mapping a row throws.
     */
    override fun call(): List<HeartbeatData> {
        val cursor: Cursor = DbUtilKt.query(dao.database, query, false, null)
        try {

            // Column indexes are looked up by name once, before the loop, so reading does not
            // depend on the query's column order and skips a name lookup per row.
            val idxAppVersion = CursorUtilKt.columnIndexOf(cursor, "app_version")
            val idxBar = CursorUtilKt.columnIndexOf(cursor, "bar")
            val idxBatteryLevel = CursorUtilKt.columnIndexOf(cursor, "battery_level")
            val idxReason = CursorUtilKt.columnIndexOf(cursor, "reason")
            val idxPowered = CursorUtilKt.columnIndexOf(cursor, "powered")
            val idxLowPowerMode = CursorUtilKt.columnIndexOf(cursor, "low_power_mode")
            val idxAppUsagePerm = CursorUtilKt.columnIndexOf(cursor, "app_usage_perm")
            val idxActivityPerm = CursorUtilKt.columnIndexOf(cursor, "activity_perm")
            val idxBluetoothPerm = CursorUtilKt.columnIndexOf(cursor, "bluetooth_perm")
            val idxGpsLoc = CursorUtilKt.columnIndexOf(cursor, "gps_loc")
            val idxUserNotify = CursorUtilKt.columnIndexOf(cursor, "user_notify")
            val idxPhoneCallPerm = CursorUtilKt.columnIndexOf(cursor, "phone_call_perm")
            val idxSmsPerm = CursorUtilKt.columnIndexOf(cursor, "sms_perm")
            val idxWifiLoc = CursorUtilKt.columnIndexOf(cursor, "wifi_loc")
            val idxPushEnabled = CursorUtilKt.columnIndexOf(cursor, "push_enabled")
            val idxSdkVersion = CursorUtilKt.columnIndexOf(cursor, "sdk_version")
            val idxTimeUnixEpoch = CursorUtilKt.columnIndexOf(cursor, "time_unix_epoch")
            val idxTimeZone = CursorUtilKt.columnIndexOf(cursor, "time_zone")
            val idxTrackingState = CursorUtilKt.columnIndexOf(cursor, "tracking_state")
            val idxTrackingConfigVersion = CursorUtilKt.columnIndexOf(cursor, "tracking_config_version")
            val idxPushId = CursorUtilKt.columnIndexOf(cursor, "push_id")
            val idxPushName = CursorUtilKt.columnIndexOf(cursor, "push_name")
            val idxPushNotificationConfigId = CursorUtilKt.columnIndexOf(cursor, "push_notification_config_id")
            val idxOsVersion = CursorUtilKt.columnIndexOf(cursor, "os_version")
            val idxDeviceModel = CursorUtilKt.columnIndexOf(cursor, "device_model")
            val idxDeviceType = CursorUtilKt.columnIndexOf(cursor, "device_type")
            val idxId = CursorUtilKt.columnIndexOf(cursor, "id")
            val idxGpsCrashEnabled = CursorUtilKt.columnIndexOf(cursor, "gps_crash_enabled")
            val idxEnhancedTripDataEnabled = CursorUtilKt.columnIndexOf(cursor, "enhanced_trip_data_enabled")
            val idxHardBrakeAlertEnabled = CursorUtilKt.columnIndexOf(cursor, "hard_brake_alert_enabled")
            val idxBatteryOptimizationDisabled = CursorUtilKt.columnIndexOf(cursor, "battery_optimization_disabled")
            val idxAutoPermRemoval = CursorUtilKt.columnIndexOf(cursor, "auto_perm_removal")
            val idxSdkMode = CursorUtilKt.columnIndexOf(cursor, "sdk_mode")
            val idxStandbyState = CursorUtilKt.columnIndexOf(cursor, "standby_state")
            val idxLocationAccuracy = CursorUtilKt.columnIndexOf(cursor, "location_accuracy")
            val idxVersions = CursorUtilKt.columnIndexOf(cursor, "versions")
            val idxPipelineConfig = CursorUtilKt.columnIndexOf(cursor, "pipeline_config")
            val idxFeJavaSensorCollection = CursorUtilKt.columnIndexOf(cursor, "fe_java_sensor_collection")
            val idxExtDriveDetector = CursorUtilKt.columnIndexOf(cursor, "ext_drive_detector")
            // Sized to the row count so adding every row never grows the list; a query with no
            // rows yields an empty list.
            val result = ArrayList<HeartbeatData>(cursor.count)
            // A fresh cursor sits before the first row, so moveToNext visits each row exactly
            // once.
            while (cursor.moveToNext()) {
                // Text columns are checked with isNull so SQL NULL becomes Kotlin null; numeric
                // columns are read without that check.
                val appVersion = if (cursor.isNull(idxAppVersion)) null else cursor.getString(idxAppVersion)
                val bar = cursor.getInt(idxBar)
                val batteryLevel: Float = cursor.getFloat(idxBatteryLevel)
                val reason = if (cursor.isNull(idxReason)) null else cursor.getString(idxReason)
                val powered = cursor.getInt(idxPowered)
                val lowPowerMode = cursor.getInt(idxLowPowerMode)
                val appUsagePerm = cursor.getInt(idxAppUsagePerm)
                val activityPerm = cursor.getInt(idxActivityPerm)
                val bluetoothPerm = cursor.getInt(idxBluetoothPerm)
                val gpsLoc = cursor.getInt(idxGpsLoc)
                val userNotify = cursor.getInt(idxUserNotify)
                val phoneCallPerm = cursor.getInt(idxPhoneCallPerm)
                val smsPerm = cursor.getInt(idxSmsPerm)
                val wifiLoc = cursor.getInt(idxWifiLoc)
                val pushEnabled = cursor.getInt(idxPushEnabled)
                val sdkVersion = if (cursor.isNull(idxSdkVersion)) null else cursor.getString(idxSdkVersion)
                // The timestamp and the id are read as Long to keep their full 64-bit range; the
                // other numeric columns are read as Int.
                val timeUnixEpoch = cursor.getLong(idxTimeUnixEpoch)
                val timeZone = cursor.getInt(idxTimeZone)
                val trackingState =
                    if (cursor.isNull(idxTrackingState)) null else cursor.getString(idxTrackingState)
                val trackingConfigVersion = if (cursor.isNull(idxTrackingConfigVersion)) null else cursor.getString(idxTrackingConfigVersion)
                val pushId =
                    if (cursor.isNull(idxPushId)) null else cursor.getString(idxPushId)
                val pushName =
                    if (cursor.isNull(idxPushName)) null else cursor.getString(idxPushName)
                val pushNotificationConfigId = if (cursor.isNull(idxPushNotificationConfigId)) null else cursor.getString(idxPushNotificationConfigId)
                val osVersion =
                    if (cursor.isNull(idxOsVersion)) null else cursor.getString(idxOsVersion)
                val deviceModel = if (cursor.isNull(idxDeviceModel)) null else cursor.getString(idxDeviceModel)
                val deviceType =
                    if (cursor.isNull(idxDeviceType)) null else cursor.getString(idxDeviceType)
                val id = cursor.getLong(idxId)
                val valGpsCrashEnabled = cursor.getInt(idxGpsCrashEnabled)
                val valEnhancedTripDataEnabled = cursor.getInt(idxEnhancedTripDataEnabled)
                val valHardBrakeAlertEnabled = cursor.getInt(idxHardBrakeAlertEnabled)
                // The three feature flags go into their own nested object rather than straight
                // into HeartbeatData.
                val heartbeatOnPhoneFeatures = HeartbeatData.HeartbeatOnPhoneFeatures(valGpsCrashEnabled, valEnhancedTripDataEnabled, valHardBrakeAlertEnabled)
                val valBatteryOptimizationDisabled = cursor.getInt(idxBatteryOptimizationDisabled)
                val valAutoPermRemoval = cursor.getInt(idxAutoPermRemoval)
                val valSdkMode = if (cursor.isNull(idxSdkMode)) null else cursor.getString(idxSdkMode)
                val valStandbyState = cursor.getInt(idxStandbyState)
                val valLocationAccuracy = cursor.getInt(idxLocationAccuracy)
                val strVersions = if (cursor.isNull(idxVersions)) null else cursor.getString(idxVersions)
                // The Gson instance is taken from LazyValueHolder instead of being built for each
                // row.
                val objMap =
                    LazyValueHolder.lazyValue.value as Gson
                // The versions column holds a JSON object of string keys to string values.
                val arrayListVersions: Map<String, String> =
                    objMap.fromJson<Map<String, String>>(strVersions!!, object : TypeToken<Map<String, String>>() {}.type)
                val valPipelineConfig = if (cursor.isNull(idxPipelineConfig)) null else cursor.getString(idxPipelineConfig)
                val valFeJavaSensorCollection = cursor.getInt(idxFeJavaSensorCollection)
                val valExtDriveDetector = cursor.getInt(idxExtDriveDetector)
                // Arguments are positional, so this order must match the HeartbeatAdditionalInfo
                // constructor.
                val heartbeatAdditionalInfo = HeartbeatData.HeartbeatAdditionalInfo(valBatteryOptimizationDisabled,
                    valAutoPermRemoval,
                    valSdkMode,
                    valStandbyState,
                    valLocationAccuracy,
                    arrayListVersions,
                    valPipelineConfig,
                    valFeJavaSensorCollection,
                    valExtDriveDetector)
                // Arguments are positional and many neighbours share type Int or String, so a
                // swapped pair would still compile; keep this order matched to the HeartbeatData
                // constructor.
                result.add(HeartbeatData(appVersion, bar, batteryLevel, reason, powered, lowPowerMode, appUsagePerm, activityPerm, bluetoothPerm, gpsLoc, userNotify, phoneCallPerm, smsPerm, wifiLoc, pushEnabled, sdkVersion, timeUnixEpoch, timeZone, trackingState, trackingConfigVersion, heartbeatOnPhoneFeatures, pushId, pushName, pushNotificationConfigId, osVersion, deviceModel, deviceType, heartbeatAdditionalInfo, id))
            }
            return result
        } finally {
            // The finally block closes the cursor and releases the query whether reading returned
            // or threw.
            cursor.close()
            // Because the query is released here, it cannot be run again after this call.
            query.release()
        }
    }
}

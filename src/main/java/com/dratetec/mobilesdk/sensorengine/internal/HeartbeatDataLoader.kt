/*
 * Runs a prepared Room query against the heartbeat DAO's database and turns every result row into
 * a HeartbeatData. call() looks up each column index by name once, then walks the cursor reading
 * plain values. It packs three feature flags into HeartbeatOnPhoneFeatures, and nine more columns
 * into HeartbeatAdditionalInfo, one of them a JSON map decoded with the shared Gson. The cursor is
 * closed and the query released when call() ends, whether it returns or throws, so each instance
 * serves one call.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.database.Cursor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import java.util.concurrent.Callable
import androidx.room.RoomSQLiteQuery

/**
 * Reads all heartbeat rows returned by [query] and maps them to [HeartbeatData].
 */
internal class HeartbeatDataLoader(val dao: HeartbeatDaoImpl, val query: RoomSQLiteQuery) :
    Callable<List<HeartbeatData>> {
    /**
     * Rows come back in cursor order, and an empty result set gives an empty list; an exception
     * while reading or decoding leaves with no partial list, after the finally block has cleaned
     * up.
     */
    override fun call(): List<HeartbeatData> {
        // The false argument asks Room not to copy the cursor into memory and null passes no
        // cancellation signal, so the cursor stays open on the database until it is closed below.
        val cursor: Cursor = androidx.room.util.query(dao.database, query, false, null)
        try {

            // Indices are resolved by column name once before the loop instead of per row, so what
            // matters is that the query's column names match these strings, not their order in the
            // SELECT.
            val idxAppVersion = androidx.room.util.getColumnIndex(cursor, "app_version")
            val idxBar = androidx.room.util.getColumnIndex(cursor, "bar")
            val idxBatteryLevel = androidx.room.util.getColumnIndex(cursor, "battery_level")
            val idxReason = androidx.room.util.getColumnIndex(cursor, "reason")
            val idxPowered = androidx.room.util.getColumnIndex(cursor, "powered")
            val idxLowPowerMode = androidx.room.util.getColumnIndex(cursor, "low_power_mode")
            val idxAppUsagePerm = androidx.room.util.getColumnIndex(cursor, "app_usage_perm")
            val idxActivityPerm = androidx.room.util.getColumnIndex(cursor, "activity_perm")
            val idxBluetoothPerm = androidx.room.util.getColumnIndex(cursor, "bluetooth_perm")
            val idxGpsLoc = androidx.room.util.getColumnIndex(cursor, "gps_loc")
            val idxUserNotify = androidx.room.util.getColumnIndex(cursor, "user_notify")
            val idxPhoneCallPerm = androidx.room.util.getColumnIndex(cursor, "phone_call_perm")
            val idxSmsPerm = androidx.room.util.getColumnIndex(cursor, "sms_perm")
            val idxWifiLoc = androidx.room.util.getColumnIndex(cursor, "wifi_loc")
            val idxPushEnabled = androidx.room.util.getColumnIndex(cursor, "push_enabled")
            val idxSdkVersion = androidx.room.util.getColumnIndex(cursor, "sdk_version")
            val idxTimeUnixEpoch = androidx.room.util.getColumnIndex(cursor, "time_unix_epoch")
            val idxTimeZone = androidx.room.util.getColumnIndex(cursor, "time_zone")
            val idxTrackingState = androidx.room.util.getColumnIndex(cursor, "tracking_state")
            val idxTrackingConfigVersion = androidx.room.util.getColumnIndex(cursor, "tracking_config_version")
            val idxPushId = androidx.room.util.getColumnIndex(cursor, "push_id")
            val idxPushName = androidx.room.util.getColumnIndex(cursor, "push_name")
            val idxPushNotificationConfigId = androidx.room.util.getColumnIndex(cursor, "push_notification_config_id")
            val idxOsVersion = androidx.room.util.getColumnIndex(cursor, "os_version")
            val idxDeviceModel = androidx.room.util.getColumnIndex(cursor, "device_model")
            val idxDeviceType = androidx.room.util.getColumnIndex(cursor, "device_type")
            val idxId = androidx.room.util.getColumnIndex(cursor, "id")
            val idxGpsCrashEnabled = androidx.room.util.getColumnIndex(cursor, "gps_crash_enabled")
            val idxEnhancedTripDataEnabled = androidx.room.util.getColumnIndex(cursor, "enhanced_trip_data_enabled")
            val idxHardBrakeAlertEnabled = androidx.room.util.getColumnIndex(cursor, "hard_brake_alert_enabled")
            val idxBatteryOptimizationDisabled = androidx.room.util.getColumnIndex(cursor, "battery_optimization_disabled")
            val idxAutoPermRemoval = androidx.room.util.getColumnIndex(cursor, "auto_perm_removal")
            val idxSdkMode = androidx.room.util.getColumnIndex(cursor, "sdk_mode")
            val idxStandbyState = androidx.room.util.getColumnIndex(cursor, "standby_state")
            val idxLocationAccuracy = androidx.room.util.getColumnIndex(cursor, "location_accuracy")
            val idxVersions = androidx.room.util.getColumnIndex(cursor, "versions")
            val idxPipelineConfig = androidx.room.util.getColumnIndex(cursor, "pipeline_config")
            val idxFeJavaSensorCollection = androidx.room.util.getColumnIndex(cursor, "fe_java_sensor_collection")
            val idxExtDriveDetector = androidx.room.util.getColumnIndex(cursor, "ext_drive_detector")
            // Sized to the row count up front so adding rows never has to grow the list.
            val result = ArrayList<HeartbeatData>(cursor.count)
            // The cursor starts before the first row and moveToNext returns false after the last,
            // so each row is visited exactly once.
            while (cursor.moveToNext()) {
                val appVersion = if (cursor.isNull(idxAppVersion)) null else cursor.getString(idxAppVersion)
                // Flag and counter columns such as bar, powered and the permission columns are
                // read as plain Int with no null check, while String columns are tested with
                // isNull first.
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
                // The epoch time and id are the only columns read as Long; time_zone is read as an
                // Int.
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
                // The three on-phone feature flags read just above are grouped into one nested
                // value before the outer object is built.
                val heartbeatOnPhoneFeatures = HeartbeatData.HeartbeatOnPhoneFeatures(valGpsCrashEnabled, valEnhancedTripDataEnabled, valHardBrakeAlertEnabled)
                val valBatteryOptimizationDisabled = cursor.getInt(idxBatteryOptimizationDisabled)
                val valAutoPermRemoval = cursor.getInt(idxAutoPermRemoval)
                val valSdkMode = if (cursor.isNull(idxSdkMode)) null else cursor.getString(idxSdkMode)
                val valStandbyState = cursor.getInt(idxStandbyState)
                val valLocationAccuracy = cursor.getInt(idxLocationAccuracy)
                val strVersions = if (cursor.isNull(idxVersions)) null else cursor.getString(idxVersions)
                // The shared Gson comes from GsonHolder on every row. The anonymous TypeToken
                // keeps the generic Map<String, String> type at runtime, so {"a":"1"} becomes a
                // map with key a and value "1". A NULL versions column fails at the !! before
                // parsing.
                val objMap =
                    GsonHolder.gson.value as Gson
                // The versions column holds a JSON object of string keys to string values.
                val arrayListVersions: Map<String, String> =
                    objMap.fromJson<Map<String, String>>(strVersions!!, object : TypeToken<Map<String, String>>() {}.type)
                val valPipelineConfig = if (cursor.isNull(idxPipelineConfig)) null else cursor.getString(idxPipelineConfig)
                val valFeJavaSensorCollection = cursor.getInt(idxFeJavaSensorCollection)
                val valExtDriveDetector = cursor.getInt(idxExtDriveDetector)
                // The constructor takes nine values in this order: battery optimization, auto
                // permission removal, sdk_mode, standby state, location accuracy, the decoded
                // versions map, pipeline_config and the two Int flags. sdk_mode and
                // pipeline_config must be non-null here, or the !! throws.
                val heartbeatAdditionalInfo = HeartbeatData.HeartbeatAdditionalInfo(valBatteryOptimizationDisabled,
                    valAutoPermRemoval,
                    valSdkMode!!,
                    valStandbyState,
                    valLocationAccuracy,
                    arrayListVersions,
                    valPipelineConfig!!,
                    valFeJavaSensorCollection,
                    valExtDriveDetector)
                // Arguments are positional, so their order must follow the HeartbeatData
                // constructor. app_version, reason, sdk_version, tracking_state,
                // tracking_config_version, os_version, device_model and device_type must be
                // non-null, or !! throws NullPointerException. push_id, push_name and
                // push_notification_config_id pass through and may stay null.
                result.add(HeartbeatData(appVersion!!, bar, batteryLevel, reason!!, powered, lowPowerMode, appUsagePerm, activityPerm, bluetoothPerm, gpsLoc, userNotify, phoneCallPerm, smsPerm, wifiLoc, pushEnabled, sdkVersion!!, timeUnixEpoch, timeZone, trackingState!!, trackingConfigVersion!!, heartbeatOnPhoneFeatures, pushId, pushName, pushNotificationConfigId, osVersion!!, deviceModel!!, deviceType!!, heartbeatAdditionalInfo, id))
            }
            return result
        } finally {
            // Being in finally, this runs both on a normal return and on any exception, so the
            // cursor never outlives the call.
            cursor.close()
            // Releasing hands the RoomSQLiteQuery back to Room, so the query must not be used once
            // call() has returned.
            query.release()
        }
    }
}

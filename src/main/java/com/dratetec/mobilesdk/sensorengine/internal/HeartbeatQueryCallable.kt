/*
 * Maps the rows of one Room query into a list of HeartbeatData. call() runs the query against the
 * owner's database and looks up every column index by name once. It then walks the cursor, reading
 * text columns with a NULL check and numeric columns directly. Each row also builds two nested
 * objects, the on-phone features and the additional info, and decodes the versions column from
 * JSON into a string map with Gson. The cursor is closed and the query released in a finally
 * block, whether all rows map or one fails.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import java.lang.reflect.Type
import java.util.concurrent.Callable
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndex
import androidx.room.util.query as queryCursor

/**
 * Holds the DAO that supplies the database and the query to run; call() releases that query, so
 * each instance reads once.
 */
internal class HeartbeatQueryCallable(
    private val owner: HeartbeatDaoImpl,
    private val query: RoomSQLiteQuery,
) : Callable<List<HeartbeatData>> {
    /**
     * Reads every row before returning: no rows give an empty list, and a NULL in a required
     * column throws NullPointerException for the whole call instead of skipping that row.
     */
    override fun call(): List<HeartbeatData> {
        // false and null turn off cursor copying and the cancellation signal, so rows are read
        // from the cursor Room returns.
        val cursor = queryCursor(owner.database, query, false, null)
        try {
            // Indices are resolved by name before the loop, so the SELECT's column order does not
            // matter and each row reads by position only.
            val appVersionIndex: Int = getColumnIndex(cursor, "app_version")
            val barIndex: Int = getColumnIndex(cursor, "bar")
            val batteryLevelIndex: Int = getColumnIndex(cursor, "battery_level")
            val reasonIndex: Int = getColumnIndex(cursor, "reason")
            val poweredIndex: Int = getColumnIndex(cursor, "powered")
            val lowPowerModeIndex: Int = getColumnIndex(cursor, "low_power_mode")
            val appUsagePermIndex: Int = getColumnIndex(cursor, "app_usage_perm")
            val activityPermIndex: Int = getColumnIndex(cursor, "activity_perm")
            val bluetoothPermIndex: Int = getColumnIndex(cursor, "bluetooth_perm")
            val gpsLocIndex: Int = getColumnIndex(cursor, "gps_loc")
            val userNotifyIndex: Int = getColumnIndex(cursor, "user_notify")
            val phoneCallPermIndex: Int = getColumnIndex(cursor, "phone_call_perm")
            val smsPermIndex: Int = getColumnIndex(cursor, "sms_perm")
            val wifiLocIndex: Int = getColumnIndex(cursor, "wifi_loc")
            val pushEnabledIndex: Int = getColumnIndex(cursor, "push_enabled")
            val sdkVersionIndex: Int = getColumnIndex(cursor, "sdk_version")
            val timeUnixEpochIndex: Int = getColumnIndex(cursor, "time_unix_epoch")
            val timeZoneIndex: Int = getColumnIndex(cursor, "time_zone")
            val trackingStateIndex: Int = getColumnIndex(cursor, "tracking_state")
            val trackingConfigVersionIndex: Int = getColumnIndex(cursor, "tracking_config_version")
            val pushIdIndex: Int = getColumnIndex(cursor, "push_id")
            val pushNameIndex: Int = getColumnIndex(cursor, "push_name")
            val pushNotificationConfigIdIndex: Int =
                getColumnIndex(cursor, "push_notification_config_id")
            val osVersionIndex: Int = getColumnIndex(cursor, "os_version")
            val deviceModelIndex: Int = getColumnIndex(cursor, "device_model")
            val deviceTypeIndex: Int = getColumnIndex(cursor, "device_type")
            val idIndex: Int = getColumnIndex(cursor, "id")
            val gPSCrashEnabledIndex: Int = getColumnIndex(cursor, "gps_crash_enabled")
            val enhancedTripDataEnabledIndex: Int =
                getColumnIndex(cursor, "enhanced_trip_data_enabled")
            val hardBrakeAlertEnabledIndex: Int = getColumnIndex(cursor, "hard_brake_alert_enabled")
            val batteryOptimizationDisabledIndex: Int =
                getColumnIndex(cursor, "battery_optimization_disabled")
            val autoPermRemovalIndex: Int = getColumnIndex(cursor, "auto_perm_removal")
            val sdkModeIndex: Int = getColumnIndex(cursor, "sdk_mode")
            val standbyStateIndex: Int = getColumnIndex(cursor, "standby_state")
            val locationAccuracyIndex: Int = getColumnIndex(cursor, "location_accuracy")
            val versionsIndex: Int = getColumnIndex(cursor, "versions")
            val pipelineConfigIndex: Int = getColumnIndex(cursor, "pipeline_config")
            val feJavaSensorCollectionIndex: Int =
                getColumnIndex(cursor, "fe_java_sensor_collection")
            val extDriveDetectorIndex: Int = getColumnIndex(cursor, "ext_drive_detector")
            // Pre-sized to the row count so the list does not grow while rows are appended.
            val result = ArrayList<HeartbeatData>(cursor.count)
            // A fresh cursor sits before the first row, so moveToNext visits each row once and
            // returns false after the last.
            while (cursor.moveToNext()) {
                // Text columns go through isNull first so SQL NULL becomes Kotlin null; the
                // constructor calls below decide whether that null is allowed.
                val appVersion: String?
                appVersion = if (cursor.isNull(appVersionIndex)) {
                    null
                } else {
                    cursor.getString(appVersionIndex)
                }
                val bar: Int = cursor.getInt(barIndex)
                // battery_level is the only column read as Float.
                val batteryLevel: Float = cursor.getFloat(batteryLevelIndex)
                val reason: String?
                reason = if (cursor.isNull(reasonIndex)) {
                    null
                } else {
                    cursor.getString(reasonIndex)
                }
                // These permission and state columns are read as raw Int values with no NULL check
                // and are passed through unchanged.
                val powered: Int = cursor.getInt(poweredIndex)
                val lowPowerMode: Int = cursor.getInt(lowPowerModeIndex)
                val appUsagePerm: Int = cursor.getInt(appUsagePermIndex)
                val activityPerm: Int = cursor.getInt(activityPermIndex)
                val bluetoothPerm: Int = cursor.getInt(bluetoothPermIndex)
                val gpsLoc: Int = cursor.getInt(gpsLocIndex)
                val userNotify: Int = cursor.getInt(userNotifyIndex)
                val phoneCallPerm: Int = cursor.getInt(phoneCallPermIndex)
                val smsPerm: Int = cursor.getInt(smsPermIndex)
                val wifiLoc: Int = cursor.getInt(wifiLocIndex)
                val pushEnabled: Int = cursor.getInt(pushEnabledIndex)
                val sdkVersion: String?
                sdkVersion = if (cursor.isNull(sdkVersionIndex)) {
                    null
                } else {
                    cursor.getString(sdkVersionIndex)
                }
                // time_unix_epoch and id are the only two columns read as Long.
                val timeUnixEpoch: Long = cursor.getLong(timeUnixEpochIndex)
                val timeZone: Int = cursor.getInt(timeZoneIndex)
                val trackingState: String?
                trackingState = if (cursor.isNull(trackingStateIndex)) {
                    null
                } else {
                    cursor.getString(trackingStateIndex)
                }
                val trackingConfigVersion: String?
                trackingConfigVersion = if (cursor.isNull(trackingConfigVersionIndex)) {
                    null
                } else {
                    cursor.getString(trackingConfigVersionIndex)
                }
                val pushId: String?
                pushId = if (cursor.isNull(pushIdIndex)) {
                    null
                } else {
                    cursor.getString(pushIdIndex)
                }
                val pushName: String?
                pushName = if (cursor.isNull(pushNameIndex)) {
                    null
                } else {
                    cursor.getString(pushNameIndex)
                }
                // push_id, push_name and push_notification_config_id are the only text columns
                // that may stay null in the result.
                val pushNotificationConfigId: String?
                pushNotificationConfigId = if (cursor.isNull(pushNotificationConfigIdIndex)) {
                    null
                } else {
                    cursor.getString(pushNotificationConfigIdIndex)
                }
                val osVersion: String?
                osVersion = if (cursor.isNull(osVersionIndex)) {
                    null
                } else {
                    cursor.getString(osVersionIndex)
                }
                val deviceModel: String?
                deviceModel = if (cursor.isNull(deviceModelIndex)) {
                    null
                } else {
                    cursor.getString(deviceModelIndex)
                }
                val deviceType: String?
                deviceType = if (cursor.isNull(deviceTypeIndex)) {
                    null
                } else {
                    cursor.getString(deviceTypeIndex)
                }
                // id is read mid-row but passed last, as the named id argument.
                val id: Long = cursor.getLong(idIndex)
                val gPSCrashEnabled: Int = cursor.getInt(gPSCrashEnabledIndex)
                val enhancedTripDataEnabled: Int = cursor.getInt(enhancedTripDataEnabledIndex)
                val hardBrakeAlertEnabled: Int = cursor.getInt(hardBrakeAlertEnabledIndex)
                // Positional: gps_crash_enabled, enhanced_trip_data_enabled and
                // hard_brake_alert_enabled map to the constructor in that order, so swapping the
                // arguments would silently swap the flags.
                val pipelineFeatures: HeartbeatData.HeartbeatOnPhoneFeatures =
                    HeartbeatData.HeartbeatOnPhoneFeatures(
                        gPSCrashEnabled,
                        enhancedTripDataEnabled,
                        hardBrakeAlertEnabled
                    )
                val batteryOptimizationDisabled: Int =
                    cursor.getInt(batteryOptimizationDisabledIndex)
                val autoPermRemoval: Int = cursor.getInt(autoPermRemovalIndex)
                val sdkMode: String?
                sdkMode = if (cursor.isNull(sdkModeIndex)) {
                    null
                } else {
                    cursor.getString(sdkModeIndex)
                }
                // standby_state and location_accuracy go into the additional info, not the
                // top-level object.
                val standbyState: Int = cursor.getInt(standbyStateIndex)
                val locationAccuracy: Int = cursor.getInt(locationAccuracyIndex)
                val versions: String?
                versions = if (cursor.isNull(versionsIndex)) {
                    null
                } else {
                    cursor.getString(versionsIndex)
                }
                val typeAdapter = GsonHolder.gson.value as Gson
                // The anonymous TypeToken subclass keeps the Map<String, String> type argument at
                // runtime despite erasure, which tells Gson to build a map of strings.
                val type: Type =
                    object : TypeToken<Map<String, String>>() {
                    }.type
                // versions must hold a JSON object: for a NULL column Gson returns null, which the
                // non-null Any type rejects with NullPointerException. Example: {"a":"x"} becomes
                // a one-entry map from a to x.
                val fromJson: Any = typeAdapter.fromJson(versions, type)
                // This cast is unchecked; it relies on the element types Gson chose from the type
                // token.
                val map: Map<String, String> = fromJson as Map<String, String>
                val pipelineConfig: String?
                pipelineConfig = if (cursor.isNull(pipelineConfigIndex)) {
                    null
                } else {
                    cursor.getString(pipelineConfigIndex)
                }
                val feJavaSensorCollection: Int = cursor.getInt(feJavaSensorCollectionIndex)
                val extDriveDetector: Int = cursor.getInt(extDriveDetectorIndex)
                // Also positional, with nine values in this order; sdk_mode and pipeline_config
                // are required here, and !! throws NullPointerException when either is NULL.
                val pipelineAdditionalInfo: HeartbeatData.HeartbeatAdditionalInfo =
                    HeartbeatData.HeartbeatAdditionalInfo(
                        batteryOptimizationDisabled,
                        autoPermRemoval,
                        sdkMode!!,
                        standbyState,
                        locationAccuracy,
                        map,
                        pipelineConfig!!,
                        feJavaSensorCollection,
                        extDriveDetector
                    )
                // Several parameters are named differently from their columns: push_id to
                // pushNotificationId, push_name to pushNotificationName, wifi_loc to
                // permissionWifi, time_unix_epoch to timestamp and tracking_config_version to
                // version. app_version, reason, sdk_version, tracking_state,
                // tracking_config_version, os_version, device_model and device_type are required
                // and unwrapped with !!.
                val pipelineData =
                    HeartbeatData(
                        appVersion!!,
                        bar,
                        batteryLevel,
                        reason!!,
                        powered,
                        lowPowerMode,
                        appUsagePerm,
                        activityPerm,
                        bluetoothPerm,
                        gpsLoc,
                        userNotify,
                        phoneCallPerm,
                        smsPerm,
                        pushNotificationId = pushId,
                        pushNotificationName = pushName,
                        pushNotificationConfigId = pushNotificationConfigId,
                        permissionWifi = wifiLoc,
                        pushEnabled = pushEnabled,
                        sdkVersion = sdkVersion!!,
                        timestamp = timeUnixEpoch,
                        timeZone = timeZone,
                        trackingState = trackingState!!,
                        version = trackingConfigVersion!!,
                        onPhoneFeatures = pipelineFeatures,
                        osVersion = osVersion!!,
                        deviceModel = deviceModel!!,
                        deviceType = deviceType!!,
                        additionalInfo = pipelineAdditionalInfo,
                        id = id
                    )
                // Rows are appended in cursor order, so the list keeps the query's ordering.
                result.add(pipelineData)
            }
            return result
        } finally {
            // Runs on success and on exception, so a !! failure part-way through the rows still
            // closes the cursor.
            cursor.close()
            // release returns the RoomSQLiteQuery to Room's shared pool, so the query object must
            // not be used after call() returns.
            query.release()
        }
    }
}

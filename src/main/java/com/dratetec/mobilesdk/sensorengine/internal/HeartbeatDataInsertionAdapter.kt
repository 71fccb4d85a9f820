/*
 * Writes one heartbeat record per call into the HeartbeatData table through Room's insert path:
 * Room takes the SQL text from createQuery and calls bind to fill its 39 placeholders from a
 * HeartbeatData before executing it. Placeholder n always pairs with the n-th column named in that
 * SQL, so bind's indices and the column list must change together. Top-level fields fill positions
 * 1 to 27, the on-phone features fill 28 to 30, and the additional info fills 31 to 39.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData
import androidx.room.RoomDatabase
import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Insertion adapter that binds a [HeartbeatData] entity to the `HeartbeatData` insert statement.
 *
 * Inserts use the REPLACE strategy; the nested on-phone features and additional info
 * are bound as nulls when absent, and the SDK versions map is stored as JSON.
 *
 * @property converters DAO implementation this adapter belongs to
 * @property db Room database containing the heartbeat table
 */
internal class HeartbeatDataInsertionAdapter(
  private val converters: HeartbeatDaoImpl,
  db: RoomDatabase
) : EntityInsertionAdapter<Any?>(db) {
  /**
   * Casts the entity to HeartbeatData, so any other type fails with a ClassCastException before
   * anything is bound. Each nullable text field gets bindNull or bindString at its fixed index,
   * and numeric and flag fields are converted, then bound with bindLong or bindDouble.
   */
  override fun `bind`(statement: SupportSQLiteStatement, entity: Any?) {
    val entity: HeartbeatData = entity as HeartbeatData
    if (entity.appVersion == null) {
      statement.bindNull(1)
    }
    else {
      statement.bindString(1, entity.appVersion)
    }
    // Position 2 goes to the column named `bar`, the second name in the insert's column list, not
    // to a column named after backgroundRefresh.
    statement.bindLong(2, entity.backgroundRefresh.toLong())
    statement.bindDouble(3, entity.batteryLevel.toDouble())
    if (entity.heartbeatReason == null) {
      statement.bindNull(4)
    }
    else {
      statement.bindString(4, entity.heartbeatReason)
    }
    statement.bindLong(5, entity.isPowered.toLong())
    statement.bindLong(6, entity.lowPowerMode.toLong())
    statement.bindLong(7, entity.permissionAppUsage.toLong())
    statement.bindLong(8, entity.permissionActivity.toLong())
    statement.bindLong(9, entity.permissionBluetooth.toLong())
    statement.bindLong(10, entity.permissionGps.toLong())
    statement.bindLong(11, entity.permissionNotify.toLong())
    statement.bindLong(12, entity.permissionPhone.toLong())
    statement.bindLong(13, entity.permissionSms.toLong())
    statement.bindLong(14, entity.permissionWifi.toLong())
    statement.bindLong(15, entity.pushEnabled.toLong())
    if (entity.sdkVersion == null) {
      statement.bindNull(16)
    }
    else {
      statement.bindString(16, entity.sdkVersion)
    }
    // The timestamp goes straight into time_unix_epoch, and the time zone at 18 is converted with
    // toLong first.
    statement.bindLong(17, entity.timestamp)
    statement.bindLong(18, entity.timeZone.toLong())
    if (entity.trackingState == null) {
      statement.bindNull(19)
    }
    else {
      statement.bindString(19, entity.trackingState)
    }
    if (entity.version == null) {
      statement.bindNull(20)
    }
    else {
      statement.bindString(20, entity.version)
    }
    if (entity.pushNotificationId == null) {
      statement.bindNull(21)
    }
    else {
      statement.bindString(21, entity.pushNotificationId)
    }
    if (entity.pushNotificationName == null) {
      statement.bindNull(22)
    }
    else {
      statement.bindString(22, entity.pushNotificationName)
    }
    if (entity.pushNotificationConfigId == null) {
      statement.bindNull(23)
    }
    else {
      statement.bindString(23, entity.pushNotificationConfigId)
    }
    if (entity.osVersion == null) {
      statement.bindNull(24)
    }
    else {
      statement.bindString(24, entity.osVersion)
    }
    if (entity.deviceModel == null) {
      statement.bindNull(25)
    }
    else {
      statement.bindString(25, entity.deviceModel)
    }
    if (entity.deviceType == null) {
      statement.bindNull(26)
    }
    else {
      statement.bindString(26, entity.deviceType)
    }
    // The SQL wraps this placeholder in nullif(?, 0), so an id of 0 is written as NULL, while an
    // id of 42 is written as 42.
    statement.bindLong(27, entity.id)
    val onPhoneFeatures: HeartbeatData.HeartbeatOnPhoneFeatures? = entity.onPhoneFeatures
    // Indices 28 to 39 are bound on both branches, so a reused statement never keeps a value left
    // over from a previously inserted heartbeat.
    if (onPhoneFeatures != null) {
      statement.bindLong(28,
          onPhoneFeatures.crashDetectionEnabled.toLong())
      statement.bindLong(29,
          onPhoneFeatures.enhancedTripDataEnabled.toLong())
      statement.bindLong(30,
          onPhoneFeatures.hardBrakeAlertEnabled.toLong())
    }
    else {
      statement.bindNull(28)
      statement.bindNull(29)
      statement.bindNull(30)
    }
    val additionalInfo: HeartbeatData.HeartbeatAdditionalInfo? = entity.additionalInfo
    // Indices 31 to 39 follow the SQL columns battery_optimization_disabled through
    // ext_drive_detector in order. When the info is absent, nine bindNull calls cover them.
    if (additionalInfo != null) {
      statement.bindLong(31, additionalInfo.batteryOptimizationDisabled.toLong())
      statement.bindLong(32, additionalInfo.isAutoRevokeWhitelisted.toLong())
      if (additionalInfo.sdkMode == null) {
        statement.bindNull(33)
      }
      else {
        statement.bindString(33, additionalInfo.sdkMode)
      }
      statement.bindLong(34,
          additionalInfo.standbyState.toLong())
      statement.bindLong(35, additionalInfo.locationAccuracy.toLong())
      // SDK versions are stored as JSON
      val versionsJson: String? = GsonHolder.gson.value.toJson(additionalInfo.versions)
      // gson is read through a lazy holder, so the first heartbeat that carries additional info
      // creates it. The JSON text, when it is not null, goes into the versions column.
      if (versionsJson == null) {
        statement.bindNull(36)
      }
      else {
        statement.bindString(36, versionsJson)
      }
      if (additionalInfo.pipelineConfig == null) {
        statement.bindNull(37)
      }
      else {
        statement.bindString(37, additionalInfo.pipelineConfig)
      }
      statement.bindLong(38,
          additionalInfo.feJavaSensorCollection.toLong())
      statement.bindLong(39,
          additionalInfo.externalDriveDetector.toLong())
    }
    else {
      statement.bindNull(31)
      statement.bindNull(32)
      statement.bindNull(33)
      statement.bindNull(34)
      statement.bindNull(35)
      statement.bindNull(36)
      statement.bindNull(37)
      statement.bindNull(38)
      statement.bindNull(39)
    }
  }

  /**
   * The VALUES list has 39 placeholders, and the 27th is wrapped in nullif to turn an id of 0 into
   * NULL. Adding a column means adding a name, a placeholder and a bind call, all at the same
   * position.
   */
  override fun createQuery(): String=
      "INSERT OR REPLACE INTO `HeartbeatData` (`app_version`,`bar`,`battery_level`,`reason`,`powered`,`low_power_mode`,`app_usage_perm`,`activity_perm`,`bluetooth_perm`,`gps_loc`,`user_notify`,`phone_call_perm`,`sms_perm`,`wifi_loc`,`push_enabled`,`sdk_version`,`time_unix_epoch`,`time_zone`,`tracking_state`,`tracking_config_version`,`push_id`,`push_name`,`push_notification_config_id`,`os_version`,`device_model`,`device_type`,`id`,`gps_crash_enabled`,`enhanced_trip_data_enabled`,`hard_brake_alert_enabled`,`battery_optimization_disabled`,`auto_perm_removal`,`sdk_mode`,`standby_state`,`location_accuracy`,`versions`,`pipeline_config`,`fe_java_sensor_collection`,`ext_drive_detector`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)"
}

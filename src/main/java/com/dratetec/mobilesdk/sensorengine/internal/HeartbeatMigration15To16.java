/*
 * Upgrades the HeartbeatData table from schema 15 to 16 by rebuilding it. A new table with the
 * version 16 columns and constraints is created, and every row is copied into it. The old table is
 * then dropped, the new one takes its name, and a post-migrate callback runs on the result. This
 * is SQLite's usual way to change column definitions that ALTER TABLE cannot change in place.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class HeartbeatMigration15To16 extends Migration {
    public final PostMigrateCallback postMigrateCallback;
    public HeartbeatMigration15To16() {
        // Room applies this migration only when it opens a version 15 database that must become
        // version 16.
        super(15, 16);
        this.postMigrateCallback = new PostMigrateCallback();
    }
    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        // Because of IF NOT EXISTS, a leftover _new_HeartbeatData table is reused rather than
        // causing an error.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_HeartbeatData` (`app_version` TEXT NOT NULL, `bar` INTEGER NOT NULL, `battery_level` REAL NOT NULL, `reason` TEXT NOT NULL, `powered` INTEGER NOT NULL, `low_power_mode` INTEGER NOT NULL, `app_usage_perm` INTEGER NOT NULL, `activity_perm` INTEGER NOT NULL, `bluetooth_perm` INTEGER NOT NULL, `gps_loc` INTEGER NOT NULL, `user_notify` INTEGER NOT NULL, `phone_call_perm` INTEGER NOT NULL, `sms_perm` INTEGER NOT NULL, `wifi_loc` INTEGER NOT NULL, `push_enabled` INTEGER NOT NULL, `sdk_version` TEXT NOT NULL, `time_unix_epoch` INTEGER NOT NULL, `time_zone` INTEGER NOT NULL, `tracking_state` TEXT NOT NULL, `tracking_config_version` TEXT NOT NULL, `push_id` TEXT, `push_name` TEXT, `push_notification_config_id` TEXT, `os_version` TEXT NOT NULL, `device_model` TEXT NOT NULL, `device_type` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `gps_crash_enabled` INTEGER NOT NULL, `enhanced_trip_data_enabled` INTEGER NOT NULL, `hard_brake_alert_enabled` INTEGER NOT NULL, `battery_optimization_disabled` INTEGER NOT NULL, `auto_perm_removal` INTEGER NOT NULL, `sdk_mode` TEXT NOT NULL, `standby_state` INTEGER NOT NULL, `location_accuracy` INTEGER NOT NULL, `versions` TEXT NOT NULL, `pipeline_config` TEXT NOT NULL, `fe_java_sensor_collection` INTEGER NOT NULL)");
        // SQLite pairs the insert and select column lists by position, so both must name the same
        // columns in the same order. Copying id keeps existing row ids. A row holding null in any
        // column declared NOT NULL makes the copy fail.
        database.execSQL("INSERT INTO `_new_HeartbeatData` (`app_version`,`bar`,`battery_level`,`reason`,`powered`,`low_power_mode`,`app_usage_perm`,`activity_perm`,`bluetooth_perm`,`gps_loc`,`user_notify`,`phone_call_perm`,`sms_perm`,`wifi_loc`,`push_enabled`,`sdk_version`,`time_unix_epoch`,`time_zone`,`tracking_state`,`tracking_config_version`,`push_id`,`push_name`,`push_notification_config_id`,`os_version`,`device_model`,`device_type`,`id`,`gps_crash_enabled`,`enhanced_trip_data_enabled`,`hard_brake_alert_enabled`,`battery_optimization_disabled`,`auto_perm_removal`,`sdk_mode`,`standby_state`,`location_accuracy`,`versions`,`pipeline_config`,`fe_java_sensor_collection`) SELECT `app_version`,`bar`,`battery_level`,`reason`,`powered`,`low_power_mode`,`app_usage_perm`,`activity_perm`,`bluetooth_perm`,`gps_loc`,`user_notify`,`phone_call_perm`,`sms_perm`,`wifi_loc`,`push_enabled`,`sdk_version`,`time_unix_epoch`,`time_zone`,`tracking_state`,`tracking_config_version`,`push_id`,`push_name`,`push_notification_config_id`,`os_version`,`device_model`,`device_type`,`id`,`gps_crash_enabled`,`enhanced_trip_data_enabled`,`hard_brake_alert_enabled`,`battery_optimization_disabled`,`auto_perm_removal`,`sdk_mode`,`standby_state`,`location_accuracy`,`versions`,`pipeline_config`,`fe_java_sensor_collection` FROM `HeartbeatData`");
        // The drop must follow the copy, and the rename must follow the drop, because the
        // HeartbeatData name has to be free.
        database.execSQL("DROP TABLE `HeartbeatData`");
        database.execSQL("ALTER TABLE `_new_HeartbeatData` RENAME TO `HeartbeatData`");

        // This runs last, so the callback sees the finished table under its final name.
        postMigrateCallback.onPostMigrate(database);
    }
}

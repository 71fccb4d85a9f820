/*
 * Writes ActivityRecognitionData rows into the ActivityData table through Room. Room takes the SQL
 * from createQuery and calls bind once per entity, so binding indexes 1 to 6 must match that SQL's
 * column order.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData

import androidx.room.RoomDatabase
import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement

internal class ActivityDataInsertionAdapter(
    val database: ActivityRecognitionDaoImpl,
    roomDatabase: RoomDatabase,
) :
    EntityInsertionAdapter<ActivityRecognitionData>(roomDatabase) {
    override fun bind(statement: SupportSQLiteStatement, entity: ActivityRecognitionData) {
        if (entity.trackingConfigVersion == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, entity.trackingConfigVersion)
        }

        // Predictions are stored as a single JSON text column, using the shared Gson; a null JSON
        // result binds SQL NULL instead.
        val json =
            GsonHolder.gson.value
                .toJson(entity.predictions)

        if (json == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, json)
        }
        statement.bindLong(3, entity.timeUnixEpoch)

        if (entity.trackingState == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, entity.trackingState)
        }

        statement.bindDouble(5, entity.batteryLevel.toDouble())
        statement.bindLong(6, entity.id)
    }

    /**
     * OR REPLACE overwrites any existing row with the same key, and nullif turns an id of 0 into
     * NULL so the database can assign one.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `ActivityData` (`tracking_config_version`,`predictions`,`time_unix_epoch`,`tracking_state`,`battery_level`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))"
}

/*
 * Runs a Room query against the database held by the DAO and turns each result row into an
 * ActivityRecognitionData, decoding the predictions column from JSON with the shared Gson
 * instance. Columns are looked up by name once, then read for each row: nullable text columns map
 * to null, while the time, battery and id columns are read directly. The cursor is closed and the
 * query released in a finally block, so both happen even when a column lookup or a JSON parse
 * throws.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import androidx.room.RoomSQLiteQuery
import com.google.gson.reflect.TypeToken
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import java.util.concurrent.Callable

class ActivityRecognitionDataLoader(
    private val daoHolder: ActivityRecognitionDaoImpl,
    private val query: RoomSQLiteQuery
) : Callable<List<ActivityRecognitionData>> {

    override fun call(): List<ActivityRecognitionData> {
        val cursor = androidx.room.util.query(daoHolder.database, query, false, null)

        return try {
            // Each lookup throws if the named column is missing from the result, before any row is
            // read.
            val versionColumnIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "tracking_config_version")
            val predictionsColumnIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "predictions")
            val timeUnixColumnIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "time_unix_epoch")
            val trackingStateColumnIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "tracking_state")
            val batteryLevelColumnIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "battery_level")
            val idColumnIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "id")

            // Sized from the cursor's row count so the list does not have to grow while it is
            // filled.
            val result = ArrayList<ActivityRecognitionData>(cursor.count)
            while (cursor.moveToNext()) {
                val trackingVersion = if (cursor.isNull(versionColumnIndex)) {
                    null
                } else {
                    cursor.getString(versionColumnIndex)
                }
                val predictionsJson = if (cursor.isNull(predictionsColumnIndex)) {
                    null
                } else {
                    cursor.getString(predictionsColumnIndex)
                }
                // An anonymous TypeToken subclass keeps the generic element type, which a plain
                // List class would lose to erasure.
                val type = object : TypeToken<List<ActivityRecognitionData.Predictions>>() {}.type
                val predictions: List<ActivityRecognitionData.Predictions> = GsonHolder.gson.value.fromJson(predictionsJson, type)
                val timeUnixEpoch = cursor.getLong(timeUnixColumnIndex)
                val trackingState = if (cursor.isNull(trackingStateColumnIndex)) {
                    null
                } else {
                    cursor.getString(trackingStateColumnIndex)
                }
                // There is no null check here, so on an Android SQLite cursor a NULL battery level
                // reads as 0.
                val batteryLevel = cursor.getFloat(batteryLevelColumnIndex)
                val id = cursor.getLong(idColumnIndex)

                result.add(
                    ActivityRecognitionData(
                        trackingConfigVersion = trackingVersion,
                        predictions = predictions,
                        timeUnixEpoch = timeUnixEpoch,
                        trackingState = trackingState,
                        batteryLevel = batteryLevel,
                        id = id
                    )
                )
            }
            result
        } finally {
            cursor.close()
            // Releasing the RoomSQLiteQuery hands it back to Room's shared pool, so this loader
            // must not be run again after this call returns.
            query.release()
        }
    }
}

/*
 * Runs a prepared Room query against the StateDataDao's database and maps every cursor row to a
 * StateData, exposed as a Callable. Column indexes are resolved by name once, before iteration.
 * The cursor is closed and the statement released in finally, whether the mapping succeeds or
 * throws, so an instance supports a single call.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData
import java.util.concurrent.Callable
import androidx.room.RoomSQLiteQuery

class StateDataQuery(
    private val database: StateDataDao,
    private val statement: RoomSQLiteQuery
) : Callable<List<StateData>> {

    override fun call(): List<StateData> {

        val cursor = androidx.room.util.query(database.database, statement, false, null)
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when the named column is
            // absent from the result set.
            val batteryLevelIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "battery_level")
            val horizontalAccuracyIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "geofence_horizontal_accuracy")
            val latitudeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "geofence_latitude")
            val longitudeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "geofence_longitude")
            val radiusIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "geofence_radius")
            val reasonIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "reason")
            val trackingStateIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "tracking_state")
            val timeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "time_unix_epoch")
            val idIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "id")

            // The list is presized to the cursor's row count, and an empty result yields an empty
            // list.
            val result = ArrayList<StateData>(cursor.count)

            while (cursor.moveToNext()) {
                // A NULL reason or tracking_state makes the !! throw NullPointerException. The
                // ninth argument is always 0L rather than a value read from the row.
                val item = StateData(
                    cursor.getFloat(batteryLevelIndex),
                    cursor.getFloat(horizontalAccuracyIndex),
                    cursor.getDouble(latitudeIndex),
                    cursor.getDouble(longitudeIndex),
                    cursor.getFloat(radiusIndex),
                    (if (cursor.isNull(reasonIndex)) null else cursor.getString(reasonIndex))!!,
                    (if (cursor.isNull(trackingStateIndex)) null else cursor.getString(trackingStateIndex))!!,
                    cursor.getLong(timeIndex),
                    0L,
                    id = cursor.getLong(idIndex)
                )
                result.add(item)
            }

            return result
        } finally {
            cursor.close()
            // Releasing returns the statement to Room's shared pool, so it must not be used after
            // this call.
            statement.release()
        }
    }
}

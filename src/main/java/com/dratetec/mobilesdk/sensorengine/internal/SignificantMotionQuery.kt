/*
 * Runs a Room query and maps each row into a SignificantMotionData. The five column indices are
 * looked up by name before iterating, and the cursor is closed and the query released in finally,
 * whatever the outcome.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import androidx.room.RoomSQLiteQuery
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData
import java.util.concurrent.Callable

public class SignificantMotionQuery(private val dao: SignificantMotionDataDao, private val roomQuery: RoomSQLiteQuery) : Callable<List<SignificantMotionData>> {
    override fun call(): List<SignificantMotionData> {
        val cursor = androidx.room.util.query(dao.__db, roomQuery, false, null)
        try {
            // Any missing column name throws here, before a row is read.
            val reportedIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "reported_time")
            val timeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "time_unix_epoch")
            val batteryIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "battery_level")
            val trackingStateIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "tracking_state")
            val idIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "id")
            val result = ArrayList<SignificantMotionData>(cursor.getCount())
            // An empty result gives an empty, pre-sized list.
            while (cursor.moveToNext()) {
                val tmpReported: Long
                tmpReported = cursor.getLong(reportedIndex)
                val tmpTimeUnixEpoch: Long
                tmpTimeUnixEpoch = cursor.getLong(timeIndex)
                val tmpBatteryLevel: Float
                tmpBatteryLevel = cursor.getFloat(batteryIndex)
                val tmpTrackingState: String
                tmpTrackingState = cursor.getString(trackingStateIndex)
                val tmpId: Long
                tmpId = cursor.getLong(idIndex)
                val tmpItem: SignificantMotionData
                // No column is checked for NULL. The fifth argument is the literal 0L, not a
                // column value, and the row id comes last.
                tmpItem = SignificantMotionData(tmpReported, tmpTimeUnixEpoch, tmpBatteryLevel,
                    tmpTrackingState, 0L, tmpId)
                result.add(tmpItem)
            }
            return result
        } finally {
            cursor.close()
            roomQuery.release()
        }
    }
}

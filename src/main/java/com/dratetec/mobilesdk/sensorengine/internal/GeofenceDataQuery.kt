/*
 * Runs a Room query and maps each row into a GeofenceData, turning two groups of five columns into
 * optional center and trigger GeofenceLocation values. Column indices are looked up by name once,
 * before any row is read. The cursor is closed and the query released in a finally block, whether
 * mapping succeeds or throws. Because this is a Callable, the caller decides which thread call
 * runs on.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import androidx.room.RoomSQLiteQuery
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceLocation
import java.util.concurrent.Callable

public class GeofenceDataQuery(private val dao: GeofenceDataDao, private val roomQuery: RoomSQLiteQuery) : Callable<List<GeofenceData>> {
    override fun call(): List<GeofenceData> {
        // The cursor is opened outside the try block; everything after this line is covered by the
        // finally below.
        val cursor = androidx.room.util.query(dao.__db, roomQuery, false, null)
        try {
            // getColumnIndexOrThrow throws if a name is missing from the result set. A query
            // lacking any of these nineteen columns therefore fails before any row is mapped, and
            // finally still closes the cursor.
            val geoFenceIdIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "geofence_id")
            val radiusIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "radius")
            val timeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "time_unix_epoch")
            val batteryIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "battery_level")
            val exitReasonIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "exit_reason")
            val exitDistanceIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "exit_distance")
            val trackingStateIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "tracking_state")
            val typeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "type")
            val idIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "id")
            val centerLatIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "geofence_center_latitude")
            val centerLngIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "geofence_center_longitude")
            val centerAccuracyIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "geofence_center_horizontal_accuracy")
            val centerSpeedIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "geofence_center_speed")
            val centerSourceIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "geofence_center_source")
            val triggerLatIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "geofence_trigger_latitude")
            val triggerLngIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "geofence_trigger_longitude")
            val triggerAccuracyIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "geofence_trigger_horizontal_accuracy")
            val triggerSpeedIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "geofence_trigger_speed")
            val triggerSourceIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "geofence_trigger_source")
            // The list is pre-sized to the row count. An empty result gives an empty list, not
            // null.
            val result = ArrayList<GeofenceData>(cursor.getCount())
            // moveToNext starts from before the first row, so each row is visited once and the
            // loop ends when it returns false.
            while (cursor.moveToNext()) {
                val tmpGeofenceId: String
                tmpGeofenceId = cursor.getString(geoFenceIdIndex)
                val tmpRadius: Float
                tmpRadius = cursor.getFloat(radiusIndex)
                val tmpTimeUnixEpoch: Long
                tmpTimeUnixEpoch = cursor.getLong(timeIndex)
                val tmpBatteryLevel: Float
                tmpBatteryLevel = cursor.getFloat(batteryIndex)
                val tmpExitReason: String
                tmpExitReason = cursor.getString(exitReasonIndex)
                // exit_distance is the only top-level column with a NULL check, so a NULL there
                // becomes a null exitDistance in the item.
                val tmpExitDistance: Float?
                if (cursor.isNull(exitDistanceIndex)) {
                    tmpExitDistance = null
                } else {
                    tmpExitDistance = cursor.getFloat(exitDistanceIndex)
                }
                val tmpTrackingState: String
                tmpTrackingState = cursor.getString(trackingStateIndex)
                val tmpType: String
                tmpType = cursor.getString(typeIndex)
                val tmpId: Long
                tmpId = cursor.getLong(idIndex)
                // The center is null only when all five center columns are NULL. If any one of
                // them holds a value, all five are read. For example, a row with only
                // geofence_center_speed set still enters the else branch and builds a location.
                val tmpGeofenceCenter: GeofenceLocation?
                if (cursor.isNull(centerLatIndex) && cursor.isNull(centerLngIndex) &&
                    cursor.isNull(centerAccuracyIndex) && cursor.isNull(centerSpeedIndex) &&
                    cursor.isNull(centerSourceIndex)) {
                    tmpGeofenceCenter = null
                } else {
                    val tmpLatitude: Double
                    tmpLatitude = cursor.getDouble(centerLatIndex)
                    val tmpLongitude: Double
                    tmpLongitude = cursor.getDouble(centerLngIndex)
                    val tmpHorizontalAccuracy: Float
                    tmpHorizontalAccuracy = cursor.getFloat(centerAccuracyIndex)
                    val tmpSpeed: Float
                    tmpSpeed = cursor.getFloat(centerSpeedIndex)
                    val tmpSource: String?
                    if (cursor.isNull(centerSourceIndex)) {
                        tmpSource = null
                    } else {
                        tmpSource = cursor.getString(centerSourceIndex)
                    }
                    tmpGeofenceCenter = GeofenceLocation(tmpLatitude, tmpLongitude, tmpHorizontalAccuracy,
                        tmpSpeed, tmpSource!!)
                }
                // The trigger location follows the same all-five-NULL rule, using the
                // geofence_trigger_* columns.
                val tmpGeofenceTrigger: GeofenceLocation?
                if (cursor.isNull(triggerLatIndex) && cursor.isNull(triggerLngIndex) &&
                    cursor.isNull(triggerAccuracyIndex) && cursor.isNull(triggerSpeedIndex) &&
                    cursor.isNull(triggerSourceIndex)) {
                    tmpGeofenceTrigger = null
                } else {
                    val tmpLatitude_1: Double
                    tmpLatitude_1 = cursor.getDouble(triggerLatIndex)
                    val tmpLongitude_1: Double
                    tmpLongitude_1 = cursor.getDouble(triggerLngIndex)
                    val tmpHorizontalAccuracy_1: Float
                    tmpHorizontalAccuracy_1 = cursor.getFloat(triggerAccuracyIndex)
                    val tmpSpeed_1: Float
                    tmpSpeed_1 = cursor.getFloat(triggerSpeedIndex)
                    val tmpSource_1: String?
                    if (cursor.isNull(triggerSourceIndex)) {
                        tmpSource_1 = null
                    } else {
                        tmpSource_1 = cursor.getString(triggerSourceIndex)
                    }
                    tmpGeofenceTrigger = GeofenceLocation(tmpLatitude_1, tmpLongitude_1,
                        tmpHorizontalAccuracy_1, tmpSpeed_1, tmpSource_1!!)
                }
                val tmpItem: GeofenceData
                // The eleventh argument is the literal 0L and is not read from any column. The row
                // id from the id column goes last.
                tmpItem = GeofenceData(tmpGeofenceId, tmpRadius, tmpGeofenceCenter, tmpGeofenceTrigger,
                    tmpTimeUnixEpoch, tmpBatteryLevel, tmpExitReason, tmpExitDistance, tmpTrackingState,
                    tmpType, 0L, tmpId)
                result.add(tmpItem)
            }
            return result
        } finally {
            cursor.close()
            roomQuery.release()
        }
    }
}

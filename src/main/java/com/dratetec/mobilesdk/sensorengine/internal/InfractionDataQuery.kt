/*
 * Runs a Room query and maps each cursor row to an InfractionData, reading six columns by name and
 * returning them in cursor order; the cursor and statement are released in finally whether mapping
 * succeeds or throws.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.database.Cursor
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData
import java.util.concurrent.Callable
import androidx.room.RoomSQLiteQuery

internal class InfractionDataQuery(private val `this$0`: InfractionDataDaoImpl, private val `$_statement`: RoomSQLiteQuery) : Callable<List<InfractionData>> {
  override fun call(): List<InfractionData> {
    val cursor: Cursor = androidx.room.util.query(`this$0`.database, `$_statement`, false, null)
    try {
      // Each lookup throws if its column is missing from the result set, before any row is read.
      val timeUnixEpochIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "time_unix_epoch")
      val timeZoneIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "time_zone")
      val typeIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "type")
      val valueIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "value")
      val trackingStateIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "tracking_state")
      val idIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "id")
      val list = java.util.ArrayList<InfractionData>(cursor.count)
      while (cursor.moveToNext()) {
        val timeUnixEpoch = cursor.getLong(timeUnixEpochIndex)
        val timeZone = cursor.getInt(timeZoneIndex)
        val type = if (cursor.isNull(typeIndex)) null else cursor.getString(typeIndex)
        val value = cursor.getInt(valueIndex)
        // A NULL type makes the !! throw, so rows are expected to carry a type.
        val data = InfractionData(timestamp = timeUnixEpoch, timeZone = timeZone, type = type!!, value = value)
        // A NULL tracking_state keeps the item's default state; id is set after construction.
        if (!cursor.isNull(trackingStateIndex)) data.trackingState = cursor.getString(trackingStateIndex)
        data.id = cursor.getLong(idIndex)
        list.add(data)
      }
      return list
    } finally {
      cursor.close()
      // Releasing hands the statement back to Room, so this instance is not meant to run call
      // twice.
      `$_statement`.release()
    }
  }
}

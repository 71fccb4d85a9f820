package com.dratetec.mobilesdk.sensorengine.internal

import android.database.Cursor
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData
import java.util.concurrent.Callable
import unnamed.eo1
import unnamed.jp7
import unnamed.po1

internal class InfractionDataQuery(private val `this$0`: InfractionDataDaoImpl, private val `$_statement`: jp7) : Callable<List<InfractionData>> {
  override fun call(): List<InfractionData> {
    val cursor: Cursor = po1.c(`this$0`.__db, `$_statement`, false, null)
    try {
      val timeUnixEpochIndex = eo1.d(cursor, "time_unix_epoch")
      val timeZoneIndex = eo1.d(cursor, "time_zone")
      val typeIndex = eo1.d(cursor, "type")
      val valueIndex = eo1.d(cursor, "value")
      val trackingStateIndex = eo1.d(cursor, "tracking_state")
      val idIndex = eo1.d(cursor, "id")
      // Sized to the row count, so filling it never grows the list.
      val list = java.util.ArrayList<InfractionData>(cursor.count)
      while (cursor.moveToNext()) {
        val timeUnixEpoch = cursor.getLong(timeUnixEpochIndex)
        val timeZone = cursor.getInt(timeZoneIndex)
        val type = if (cursor.isNull(typeIndex)) null else cursor.getString(typeIndex)
        val value = cursor.getInt(valueIndex)
        // A NULL type column makes type!! throw, which ends the whole query with no partial list.
        val data = InfractionData(timeUnixEpoch = timeUnixEpoch, timeZone = timeZone, type = type!!, value = value)
        // tracking_state may be NULL and stays null on the item; id is set after construction.
        data.trackingState = if (cursor.isNull(trackingStateIndex)) null else cursor.getString(trackingStateIndex)
        data.id = cursor.getLong(idIndex)
        list.add(data)
      }
      return list
    } finally {
      // The cursor is closed and the statement released even when a row throws.
      cursor.close()
      `$_statement`.release()
    }
  }
}

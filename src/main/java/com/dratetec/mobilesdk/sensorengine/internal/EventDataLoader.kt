/*
 * Runs a Room query against the DAO's database and turns each row into an EventData, parsing the
 * "values" column as a JSON object for the event's metadata. As a Callable, the query runs on
 * whichever thread invokes call().
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.JsonObject
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.EventData
import java.util.concurrent.Callable
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query as performQuery

/**
 * Returns:
 * - [List<EventData>] list of [EventData] derived from the executed [query]
 */
internal class EventDataLoader(private val dao: EventDaoImpl, private val query: RoomSQLiteQuery) : Callable<List<EventData>> {

    override fun call(): List<EventData> {
        val cursor = performQuery(dao.database, query, false, null)
        try {
            // A missing column throws here, before any row is read.
            val typeColumnIndex: Int = androidx.room.util.getColumnIndexOrThrow(cursor, "type")
            val valuesColumnIndex: Int = androidx.room.util.getColumnIndexOrThrow(cursor, "values")
            val timeUnixEpochColumnIndex: Int = androidx.room.util.getColumnIndexOrThrow(cursor, "time_unix_epoch")
            val _id: Int = androidx.room.util.getColumnIndexOrThrow(cursor, "id")
            val result: MutableList<EventData> = ArrayList(cursor.getCount())
            while (cursor.moveToNext()) {
                val type: String? = if (cursor.isNull(typeColumnIndex)) null else cursor.getString(typeColumnIndex)
                val values: String? = if (cursor.isNull(valuesColumnIndex)) null else cursor.getString(valuesColumnIndex)
                // A null values or type column makes the !! throw and aborts the whole load, and
                // text that is not a JSON object makes Gson throw.
                val meta: JsonObject = GsonHolder.gson.value.fromJson(values!!, JsonObject::class.java)
                val _item: EventData = EventData(
                    type!!,
                    meta,
                    cursor.getLong(timeUnixEpochColumnIndex)
                )
                // The id is set after construction because it is not a constructor argument.
                _item.id = cursor.getLong(_id)
                result.add(_item)
            }
            return result
        } finally {
            // Runs on success and on failure; releasing the query returns it to Room's pool, so
            // each loader supports only one call.
            cursor.close()
            query.release()
        }
    }
}

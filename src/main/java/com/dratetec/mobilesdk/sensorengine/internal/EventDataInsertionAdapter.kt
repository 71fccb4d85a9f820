package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.EventData
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Room insertion adapter for [EventData] entity.
 *
 * Serializes the typed `values` JsonObject to JSON string for storage.
 */
internal class EventDataInsertionAdapter(
    private val database: EventDaoImpl,
    roomDatabase: RoomDatabase
) : EntityInsertionAdapter<EventData>(roomDatabase) {

    override fun createQuery(): String {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new rowid; any other id
        // replaces the row with that id because of INSERT OR REPLACE.
        return "INSERT OR REPLACE INTO `EventData` (`type`,`values`,`time_unix_epoch`,`id`) VALUES (?,?,?,nullif(?, 0))"
    }

    /**
     * Parameter indexes 1 to 4 must follow the column order in createQuery.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: EventData) {
        // Bind 'type' column
        if (entity.type == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, entity.type)
        }

        // Bind 'values' column as JSON string, using the converter's shared Gson instance
        val jsonValue = GsonHolder.gson.value.toJson(entity.values)
        if (jsonValue == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, jsonValue)
        }

        // Bind 'time_unix_epoch' column
        statement.bindLong(3, entity.timeUnixEpoch)

        // Bind 'id' column
        statement.bindLong(4, entity.id)
    }
}

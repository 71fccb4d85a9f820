/*
 * Pairs trip events with trip locations, one row per pair. The composite key rejects a duplicate
 * pair, and both columns are indexed so lookups from either side avoid a scan.
 */
package com.dratetec.mobilesdk.ubi.internal.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = TripEventLocationCrossRef.TABLE_NAME,
    primaryKeys = [TripEventLocationCrossRef.COL_EVENT_ID, TripEventLocationCrossRef.COL_LOCATION_ID])
data class TripEventLocationCrossRef(
    @ColumnInfo(name = COL_EVENT_ID, index = true)
    val eventId: String,
    @ColumnInfo(name = COL_LOCATION_ID, index = true)
    val locationId: String,
) {
    companion object {
        const val TABLE_NAME = "trip_events_x_trip_locations"
        internal const val COL_EVENT_ID = "event_id"
        internal const val COL_LOCATION_ID = "location_id"
    }
}

/*
 * Links trips to their recorded locations, one row per trip and location pair, and the composite
 * key keeps each pair unique.
 */
package com.dratetec.mobilesdk.ubi.internal.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

/**
 * The extra index on locationId serves queries that start from a location, since the key's leading
 * column is tripId.
 */
@Entity(
    tableName = TripLocationCrossRef.TABLE_NAME,
    primaryKeys = [TripLocationCrossRef.COL_TRIP_ID, TripLocationCrossRef.COL_LOCATION_ID],
    indices = [Index(TripLocationCrossRef.COL_LOCATION_ID)]
)
data class TripLocationCrossRef(
    @ColumnInfo(name = COL_TRIP_ID, index = true)
    val tripId: String,
    @ColumnInfo(name = COL_LOCATION_ID, index = true)
    val locationId: String,
) {
    companion object {
        const val TABLE_NAME = "trip_x_trip_locations"
        internal const val COL_TRIP_ID = "tripId"
        internal const val COL_LOCATION_ID = "locationId"
    }
}

/*
 * Stores one sampled position (latitude, longitude, speed and a time value) under a string id that
 * trip events and both cross-reference tables point to.
 */
package com.dratetec.mobilesdk.ubi.internal.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = TripLocationEntity.TABLE_NAME)
data class TripLocationEntity(
    @ColumnInfo(name = COL_LOCATION_ID)
    @PrimaryKey
    val locationId: String,

    @ColumnInfo(name = COL_LATITUDE)
    val latitude: Double,

    @ColumnInfo(name = COL_LONGITUDE)
    val longitude: Double,

    @ColumnInfo(name = COL_SPEED)
    val speed: Double,

    @ColumnInfo(name = COL_UNIX_TIME)
    val timeAsUnixEpoch: Double,
) {
    companion object {
        const val TABLE_NAME = "trip_locations"
        internal const val COL_LOCATION_ID = "locationId"
        internal const val COL_LATITUDE = "latitude"
        internal const val COL_LONGITUDE = "longitude"
        internal const val COL_SPEED = "speed"
        internal const val COL_UNIX_TIME = "unixTime"
    }
}

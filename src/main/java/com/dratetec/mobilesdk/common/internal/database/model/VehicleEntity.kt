/*
 * Room row for a vehicle linked to a driver by driverId, which is indexed for lookups by driver.
 */
package com.dratetec.mobilesdk.common.internal.database.model

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = VehicleEntity.TABLE_NAME,
    indices = [Index("driverId")],
)
/**
 * Leaving id at 0 lets Room generate the key on insert.
 */
internal data class VehicleEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val manufacturer: String,
    val model: String,
    val year: Int,
    val driverId: String,
) {
    companion object {
        const val TABLE_NAME = "vehicle"
    }
}

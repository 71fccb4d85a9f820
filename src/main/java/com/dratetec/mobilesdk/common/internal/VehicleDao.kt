/*
 * Room access to cached vehicles, read per driver but cleared for every driver at once.
 */
package com.dratetec.mobilesdk.common.internal

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import com.dratetec.mobilesdk.common.internal.database.model.VehicleEntity

@Dao
internal interface VehicleDao {

    @Query("SELECT * FROM vehicles WHERE driverId = :driverId")
    suspend fun getVehicles(driverId: String): List<VehicleEntity>

    @Upsert
    suspend fun upsert(item: VehicleEntity)

    @Query("DELETE FROM vehicles")
    suspend fun deleteAll()

    /**
     * Clears the whole table and upserts each item in one transaction; a later item with the same
     * key overwrites an earlier one.
     */
    @Transaction
    suspend fun replaceAll(items: List<VehicleEntity>) {
        deleteAll()
        items.forEach { item -> upsert(item) }
    }
}

package com.dratetec.mobilesdk.core.internal.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.dratetec.mobilesdk.core.internal.database.model.InstallIdEntity

@Dao
interface InstallIdDao {

    /**
     * At most one row is expected; updateInstallId keeps it that way.
     */
    @Query("SELECT * FROM install_id limit 1")
    suspend fun getInstallId(): InstallIdEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInstallId(installId: InstallIdEntity)

    @Query("DELETE FROM install_id")
    suspend fun deleteInstallId()

    /**
     * Delete first: with id 0 each insert gets a new generated key, so REPLACE alone would add a
     * second row.
     */
    @Transaction
    suspend fun updateInstallId(installId: InstallIdEntity) {
        deleteInstallId()
        insertInstallId(installId)
    }
}

/*
 * Room access to the cached notification preferences: a query that re-emits on each table change,
 * bulk insert, delete, count and an atomic swap of all rows.
 */
package com.dratetec.mobilesdk.common.internal

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.dratetec.mobilesdk.common.internal.database.model.NotificationPreferenceEntity
import kotlinx.coroutines.flow.Flow

@Dao
internal interface NotificationPreferenceDao {

    @Transaction
    @Query("SELECT * FROM notification_preferences")
    fun observeAll(): Flow<List<NotificationPreferenceEntity>>

    @Insert
    suspend fun insertAll(items: List<NotificationPreferenceEntity>)

    @Query("DELETE FROM notification_preferences")
    suspend fun deleteAll()

    @Query("SELECT COUNT(*) FROM notification_preferences")
    suspend fun count(): Long

    /**
     * One transaction, so observers see the old or the new rows, never the in-between empty state;
     * a failing insert rolls the delete back.
     */
    @Transaction
    suspend fun replaceAll(items: List<NotificationPreferenceEntity>) {
        deleteAll()
        insertAll(items)
    }
}

/*
 * Room DAO over the session_token table: observe streams the first row or null, deleteAll empties
 * the table, and insert replaces any row with the same key.
 */
package com.dratetec.mobilesdk.core.internal

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dratetec.mobilesdk.core.internal.database.model.SessionTokenEntity
import kotlinx.coroutines.flow.Flow

/**
 * The stored session token (at most one row); implemented by SessionTokenDaoImpl.
 */
@Dao
interface SessionTokenDao {
    /**
     * LIMIT 1 has no ORDER BY, so it returns whichever row SQLite finds first; the Flow emits
     * again after each change to the table.
     */
    @Query("SELECT * FROM session_token LIMIT 1")
    fun observe(): Flow<SessionTokenEntity?>

    @Query("DELETE FROM session_token")
    suspend fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(sessionToken: SessionTokenEntity)
}

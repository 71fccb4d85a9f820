/*
 * Room-style storage for the single current driver profile, read once or observed as a Flow.
 */
package com.dratetec.mobilesdk.common.internal

import com.dratetec.mobilesdk.common.internal.database.model.DriverProfileEntity
import kotlinx.coroutines.flow.Flow

internal interface DriverProfileDao {

    suspend fun insert(item: DriverProfileEntity)

    /**
     * Clears before inserting so at most one profile remains.
     */
    suspend fun replace(item: DriverProfileEntity) {
        clear()
        insert(item)
    }

    suspend fun clear()

    suspend fun getCurrent(): DriverProfileEntity?

    fun observeAll(): Flow<DriverProfileEntity?>
}

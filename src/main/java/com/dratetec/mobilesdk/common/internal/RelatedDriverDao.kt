package com.dratetec.mobilesdk.common.internal

import com.dratetec.mobilesdk.common.internal.database.model.RelatedDriverEntity
import kotlinx.coroutines.flow.Flow

/**
 * Data Access Object for [RelatedDriverEntity] operations in the database.
 */
internal interface RelatedDriverDao {
    /**
     * Observes all related drivers in the database.
     *
     * @return A flow emitting a list of all [RelatedDriverEntity] objects.
     */
    fun observeAll(): Flow<List<RelatedDriverEntity>>

    /**
     * Finds a specific related driver by their shared ID.
     *
     * @param sharedDriverId The unique identifier of the shared driver profile.
     * @return The [RelatedDriverEntity] if found, null otherwise.
     */
    suspend fun findById(sharedDriverId: String): RelatedDriverEntity?

    /**
     * Observes a specific related driver by their shared ID.
     *
     * @param sharedDriverId The unique identifier of the shared driver profile.
     * @return A flow emitting the [RelatedDriverEntity] if found, or null.
     */
    fun observeById(sharedDriverId: String): Flow<RelatedDriverEntity?>

    /**
     * Returns the total number of related drivers stored in the database.
     *
     * @return The count of related driver records.
     */
    suspend fun count(): Long

    /**
     * Inserts a list of related drivers.
     *
     * @param items The list of [RelatedDriverEntity] objects to insert.
     */
    suspend fun insertAll(items: List<RelatedDriverEntity>)

    /**
     * Deletes all related drivers from the database.
     */
    suspend fun deleteAll()

    /**
     * Deletes all existing records and then inserts the provided list.
     */
    suspend fun replaceAll(items: List<RelatedDriverEntity>) {
        // Deleting first makes the table end up holding exactly [items]. Swapping the two calls
        // would remove the rows just inserted. An empty list leaves the table empty.
        deleteAll()
        // This default body makes no link between the two calls, so observers may see the table
        // empty between them.
        insertAll(items)
    }
}

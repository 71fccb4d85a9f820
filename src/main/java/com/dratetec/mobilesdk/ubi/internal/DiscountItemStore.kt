package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.internal.database.model.BaseDiscountEntity
import kotlinx.coroutines.flow.Flow

/**
 * Defines a contract for a store of [BaseDiscountEntity] items.
 */
internal interface DiscountItemStore {
    /**
     * Observes the collection of stored base discount entities.
     */
    fun get(): Flow<BaseDiscountEntity?>

    /**
     * Clears all existing base discounts and then inserts the specified item.
     *
     * @param item The [BaseDiscountEntity] to be inserted after clearing existing items.
     */
    suspend fun clearAndInsert(item: BaseDiscountEntity) {
        // Clearing first leaves the store holding just this item. The two steps are separate, so
        // if insertItem fails, the store stays empty.
        clearItems()
        insertItem(item)
    }

    /**
     * Inserts a base discount entity into the store.
     *
     * @param item The [BaseDiscountEntity] to be stored.
     */
    suspend fun insertItem(item: BaseDiscountEntity)

    /**
     * Deletes all base discount entities from the store.
     */
    suspend fun clearItems()
}

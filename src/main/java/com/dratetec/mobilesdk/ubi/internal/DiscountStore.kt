/*
 * Storage contract for discount rows, which callers observe as a Flow.
 */
package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.internal.database.model.DiscountEntity

import kotlinx.coroutines.flow.Flow

internal interface DiscountStore {

    fun getDao(): Flow<List<DiscountEntity>>

    suspend fun deleteAllDiscounts()

    suspend fun appendDiscounts(items: List<DiscountEntity>)

    /**
     * Deleting first makes the items replace the stored rows instead of joining them, and an empty
     * list just clears the store.
     */
    suspend fun replaceDiscounts(items: List<DiscountEntity>) {
        deleteAllDiscounts()
        appendDiscounts(items)
    }
}

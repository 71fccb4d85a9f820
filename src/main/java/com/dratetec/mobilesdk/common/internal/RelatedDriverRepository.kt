package com.dratetec.mobilesdk.common.internal

import com.dratetec.mobilesdk.common.api.policy.model.RelatedDriver
import kotlinx.coroutines.flow.Flow

/**
 * Repository for managing related driver information.
 *
 * Provides access to related driver data and methods to refresh and update driver details.
 */
internal interface RelatedDriverRepository {

    /**
     * Emits the list of all related drivers.
     */
    val relatedDrivers: Flow<List<RelatedDriver>>

    /**
     * Returns a flow emitting the specific related driver for the given [sharedDriverId].
     */
    fun get(sharedDriverId: String): Flow<RelatedDriver?>

    /**
     * Refreshes the related drivers.
     */
    suspend fun refresh()

    /**
     * Updates the phone number of a related driver.
     *
     * @param sharedDriverId The shared ID of the driver to update.
     * @param phoneNumber The new phone number to save.
     */
    suspend fun updatePhoneNumber(sharedDriverId: String, phoneNumber: String)
}

package com.dratetec.mobilesdk.common.api.policy

import com.dratetec.mobilesdk.common.api.policy.model.RelatedDriver
import kotlinx.coroutines.flow.Flow

/**
 * Component managing access to all things policies.
 */
interface PolicyManager {
    /**
     * Flow that contains a list of the available drivers related to the policy of the current driver.
     */
    val relatedDrivers: Flow<List<RelatedDriver>>

    /**
     * Returns the related driver with the given shared driver id, wrapped in a Result so a failed
     * lookup is carried as a value instead of thrown.
     */
    fun get(sharedDriverId: String): Flow<RelatedDriver?>

    /**
     * Updates the phone number of the related driver with the given shared driver id.
     */
    suspend fun updatePhoneNumber(
        sharedDriverId: String,
        phoneNumber: String,
    )

    /**
     * Requests a refresh of the related driver data.
     */
    suspend fun refresh()
}

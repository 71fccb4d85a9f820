/*
 * PolicyManager that passes everything to RelatedDriverRepository; the related drivers list and
 * single lookups are the repository's own.
 */
package com.dratetec.mobilesdk.common.internal

import com.dratetec.mobilesdk.common.api.policy.PolicyManager
import javax.inject.Inject

internal class RelatedDriversPolicyManager @Inject constructor(
    private val relatedDriversRepository: RelatedDriverRepository,
) : PolicyManager {

    override val relatedDrivers = relatedDriversRepository.relatedDrivers

    override fun get(sharedDriverId: String) = relatedDriversRepository.get(sharedDriverId)

    override suspend fun refresh() {
        relatedDriversRepository.refresh()
    }

    override suspend fun updatePhoneNumber(sharedDriverId: String, phoneNumber: String) {
        relatedDriversRepository.updatePhoneNumber(sharedDriverId, phoneNumber)
        // Refreshes after the update so relatedDrivers reflects the new phone number.
        relatedDriversRepository.refresh()
    }
}

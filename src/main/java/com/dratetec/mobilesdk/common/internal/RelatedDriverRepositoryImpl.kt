/*
 * Keeps a local table of related drivers in step with the policy service and exposes it as flows
 * of domain models. Reads come only from the DAO: get and relatedDrivers observe rows, drop
 * repeated emissions and convert them on the primaryItem dispatcher. refresh waits for a login,
 * fetches the list and replaces the stored rows. updatePhoneNumber reads the stored row to find
 * its policy id, so the driver must already be stored by a refresh.
 */
package com.dratetec.mobilesdk.common.internal

import com.dratetec.mobilesdk.common.api.policy.error.RelatedDriverNotFoundError
import com.dratetec.mobilesdk.common.api.policy.model.RelatedDriver
import com.dratetec.mobilesdk.common.internal.network.policy.model.PhoneNumberUpdateApiModel
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.internal.awaitLoggedIn
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock
import unnamed.ProductSource
import kotlinx.coroutines.flow.distinctUntilChanged

internal class RelatedDriverRepositoryImpl @Inject constructor(
    private val relatedDriversService: DriverPolicyApi,
    private val relatedDriverDao: RelatedDriverDao,
    private val authenticationManager: AuthenticationManager,
    private val dispatchers: ProductSource,
) : RelatedDriverRepository {

    override suspend fun updatePhoneNumber(
        sharedDriverId: String,
        phoneNumber: String,
    ) {
        withContext(dispatchers.primaryItem) {
            // Suspends until a session exists; its driverId names the caller in the service
            // request.
            val session = authenticationManager.awaitLoggedIn()
            // An id with no stored row throws before any network call, and the stored row is left
            // unchanged afterwards.
            val entity = relatedDriverDao.findById(sharedDriverId)
                ?: throw RelatedDriverNotFoundError(sharedDriverId)
            relatedDriversService.updateEnrollmentPhone(
                driverId = session.driverId,
                policyId = entity.policyId,
                sharedDriverId = entity.sharedDriverId,
                updateModel = PhoneNumberUpdateApiModel(phoneNumber),
            )
        }
    }

    /**
     * Emits null while no row matches; distinctUntilChanged runs before mapping, so equal rows are
     * not converted again.
     */
    override fun get(sharedDriverId: String): Flow<RelatedDriver?> {
        return (relatedDriverDao.observeById(sharedDriverId)).distinctUntilChanged()
            .map { it?.toDomain() }
            .flowOn(dispatchers.primaryItem)
    }

    /**
     * A getter, so each read of the property builds a new flow.
     */
    override val relatedDrivers: Flow<List<RelatedDriver>> get() {
        return (relatedDriverDao.observeAll()).distinctUntilChanged()
            .map { list -> list.map { it.toDomain() } }
            .flowOn(dispatchers.primaryItem)
    }

    override suspend fun refresh() {
        withContext(dispatchers.primaryItem) {
            val session = authenticationManager.awaitLoggedIn()
            // Under common's read lock, which the sign-out's clear takes (DatabaseModule), so a
            // read under way is stored before the clear.
            DriverProfileRepository2.profileReads.withLock {
            // The distraction breakdown is turned off, so no date range is sent.
            val response = relatedDriversService.getRelatedDrivers(
                driverId = session.driverId,
                includeDistractionBreakDown = false,
                distractionBreakdownStart = null,
                distractionBreakdownEnd = null,
            )
            val relatedDrivers = response.relatedDrivers
            // Every driver is stamped with the response's single policy id.
            val entities = relatedDrivers
                .map { it.toEntity(response.policyId) }
            // The whole converted list goes to replaceAll in one call, while the lock is still
            // held.
            relatedDriverDao.replaceAll(entities)
            }
        }
    }

}

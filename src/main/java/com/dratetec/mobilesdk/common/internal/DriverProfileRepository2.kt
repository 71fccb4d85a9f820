/*
 * Keeps a local copy of the signed-in driver's profile and vehicles and exposes it as a flow, with
 * calls that change the profile on the server. refresh takes the shared profileReads lock, then
 * fetches the profile and enrollment and writes them to the DAOs. driverProfile observes the
 * profile DAO, so that write reaches collectors. updateDriverProfile and updateProfileImage send
 * their changes straight to the service and do not write the store, so collectors see the new
 * values only after a later refresh.
 */
package com.dratetec.mobilesdk.common.internal

import android.graphics.Bitmap

import com.dratetec.mobilesdk.common.api.profile.error.InvalidImageError
import com.dratetec.mobilesdk.common.api.profile.model.DriverProfile
import com.dratetec.mobilesdk.common.api.profile.model.DriverProfileUpdateModel
import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.generic.error.ServerError
import com.dratetec.mobilesdk.core.internal.awaitLoggedIn

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import unnamed.BitmapEncoder
import unnamed.CoroutineDispatchers

internal class DriverProfileRepository2 @Inject constructor(
    private val driverProfileService: DriverProfileApi,
    private val driverProfileDao: DriverProfileDao,
    private val vehicleDao: VehicleDao,
    private val authenticationManager: AuthenticationManager,
    private val coreConfiguration: TrueMotionCoreConfiguration,
    private val bitmapDecoder: BitmapEncoder,
    private val dispatchers: CoroutineDispatchers
) : DriverProfileRepository {
    /**
     * Null emissions are dropped and repeats of an equal profile are skipped. Vehicles are read
     * once for each profile emission rather than observed, so a change to vehicles alone emits
     * nothing. flowOn moves the DAO reads in map onto the io dispatcher.
     */
    override val driverProfile: Flow<DriverProfile>
        get() = driverProfileDao.observeAll()
            .filterNotNull()
            .distinctUntilChanged()
            .map { driverProfile ->
                val vehicles = vehicleDao.getVehicles(driverProfile.driverId)
                    .map { it.toVehicle() }
                driverProfile.toDomain(vehicles)
            }
            .flowOn(dispatchers.io)

    override suspend fun refresh() {
        withContext(dispatchers.io) {
            // The driver id is taken before the lock, so waiting for sign-in never holds
            // profileReads.
            val driverId = authenticationManager.awaitLoggedIn().driverId
            // One read and its store at a time, so an earlier reply that comes in last never
            // replaces a later one; the sign-in sync has a repository of its own, so the lock is
            // the class's.
            profileReads.withLock {
            syncDriverProfile(driverId)
            }
        }
    }

    override suspend fun updateDriverProfile(driverProfileUpdate: DriverProfileUpdateModel) {
        withContext(dispatchers.io) {
            val driverId = authenticationManager.awaitLoggedIn().driverId
            // The stored profile supplies the current email and nickname to toApiModel. If nothing
            // is stored yet, no request is sent and the call returns normally.
            val driverProfile = driverProfileDao.getCurrent()
            driverProfile?.let { entity ->
                val driverProfileUpdateApiModel = driverProfileUpdate.toApiModel(
                    currentEmail = entity.email,
                    currentNickname = entity.nickname
                )
                driverProfileService.patchDriverProfile(driverId, driverProfileUpdateApiModel)
            }
        }
    }

    override suspend fun updateProfileImage(bitmap: Bitmap) {
        withContext(dispatchers.io) {
            val driverId = authenticationManager.awaitLoggedIn().driverId
            val imageBytes = bitmapDecoder.encode(bitmap)
            // The body covers the whole encoded array, from offset 0 to its size, as an untyped
            // byte stream.
            val body =
                imageBytes.toRequestBody(
                    "application/octet-stream".toMediaTypeOrNull(),
                    0,
                    imageBytes.size
                )
            // Only ServerError is caught. Any other exception passes through unchanged.
            try {
                driverProfileService.uploadProfilePicture(driverId, body)
            } catch (exception: ServerError) {
                // A 400 response means the server rejected the image
                if (exception.errorCode == 400) {
                    throw InvalidImageError()
                } else {
                    // Server errors other than 400 are rethrown as they are.
                    throw exception
                }
            }
        }
    }

    private suspend fun syncDriverProfile(driverId: String) {
        withContext(dispatchers.io) {
            // Both calls finish before anything is written, so a failure in either leaves the
            // store as it was.
            val driverProfile = driverProfileService.getProfile(driverId, withEnrollment = true)
            val enrollmentRecord = driverProfileService.getEnrollment(driverId)

            val driverProfileEntity =
                toEntity(
                    driverProfile,
                    enrollmentRecord,
                    coreConfiguration.baseUrl
                )
            // A null vehicle list becomes empty. Each vehicle is tied to the driver id from the
            // built entity, not the id passed in.
            val vehicles = enrollmentRecord.vehicles
                ?.map { it.toVehicleEntity(driverProfileEntity.driverId) }
                .orEmpty()
            driverProfileDao.replace(driverProfileEntity)
            vehicles.forEach { vehicleDao.upsert(it) }
        }
    }

    // Also the sign-out's clear of common's store (DatabaseModule), so a read under way is stored
    // before the clear.
    internal companion object {
        /**
         * Kotlin's Mutex is not reentrant, so code already holding profileReads must not call
         * refresh, or it will suspend forever.
         */
        val profileReads = Mutex()
    }
}

/*
 * Keeps the local list of recording devices in step with the server and exposes it as a flow of
 * API models. refresh waits for a login, fetches the driver's active device and stores it, making
 * sure this device is in the list. updateRecordingDevice sends the chosen device to the server and
 * turns a 404 into DeviceNotFoundError. All of this work runs on the primaryItem context.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.generic.error.ServerError
import com.dratetec.mobilesdk.core.internal.awaitLoggedIn
import com.dratetec.mobilesdk.recording.api.device.error.DeviceNotFoundError
import com.dratetec.mobilesdk.recording.api.device.model.RecordingDevice
import com.dratetec.mobilesdk.recording.internal.database.model.RecordingDeviceEntity
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import unnamed.ProductSource
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.withLock

internal class RecordingDeviceRepository @Inject constructor(
    private val authenticationManager: AuthenticationManager,
    private val recordingDeviceDao: RecordingDeviceStore,
    private val deviceService: ActiveRecordingDeviceApi,
    private val dispatchers: ProductSource,
) : RecordingDeviceStore2 {

    /**
     * distinctUntilChanged comes before the mapping, so an entity list equal to the previous one
     * is neither remapped nor emitted again.
     */
    override val recordingDevices: Flow<List<RecordingDevice>> get() =
        recordingDeviceDao.getDevices()
            .distinctUntilChanged()
            .map { entities -> entities.map { it.toRecordingDevice() } }
            .flowOn(dispatchers.primaryItem)

    override suspend fun refresh() {
        withContext(dispatchers.primaryItem) {
            val login = authenticationManager.awaitLoggedIn()
            // Under the recording store's request lock, which the sign-out's clear takes
            // (DatabaseModule), so a read under way is stored before the clear.
            ScheduledPauseRepository.requests.withLock {
            val responseDevice =
                deviceService.getActiveDevice(login.driverId)
            // If the response converts to null, the list starts empty and only this device is
            // added below.
            val listDevices = listOfNotNull(
                responseDevice.toRecordingDeviceEntity(
                    login.deviceId,
                    isActive = true
                )
            ).toMutableList()

            // Only the first entry is compared. For example, if the server's active device is B
            // while login.deviceId is A, the list becomes [B, A].
            val firstIsSelf = listDevices.firstOrNull()?.deviceId == login.deviceId

            // Make sure this device is always part of the stored list.
            if (!firstIsSelf) {
                listDevices.add(
                    RecordingDeviceEntity(
                        login.deviceId,
                        true,
                        "",
                        false
                    )
                )
            }

            recordingDeviceDao.replaceDevices(listDevices)
            }
        }
    }

    override suspend fun updateRecordingDevice(device: RecordingDevice) {
        withContext(dispatchers.primaryItem) {
            // Suspends until a user is logged in, since the request needs the driver id.
            val login = authenticationManager.awaitLoggedIn()
            try {
                deviceService.setActiveDevice(
                    login.driverId,
                    device.toActivateDeviceRequest()
                )
            } catch (e: ServerError) {
                // Only 404 becomes DeviceNotFoundError, which carries the requested deviceId. Any
                // other ServerError, such as 400, is rethrown unchanged.
                if (e.errorCode == HttpStatusCodes.NOT_FOUND) {
                    throw DeviceNotFoundError(device.deviceId)
                } else {
                    throw e
                }
            }
        }
    }
}

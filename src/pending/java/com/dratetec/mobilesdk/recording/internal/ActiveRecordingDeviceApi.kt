package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.internal.network.driver.model.ActivateDeviceRequest
import com.dratetec.mobilesdk.recording.internal.network.driver.model.ActiveDeviceResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * API interface for managing active recording devices.
 */
interface ActiveRecordingDeviceApi {
	/**
	 * Activates a device for the specified driver.
	 *
	 * @param driverId The driver's ID
	 * @param request The activate device request
	 */
	@PUT(PATH)
	suspend fun setActiveDevice(@Path("driver_id") driverId: String, @Body request: ActivateDeviceRequest)

	/**
	 * Retrieves the active recording device for the specified driver.
	 *
	 * @param driverId The driver's ID
	 * @return The active device response
	 */
	@GET(PATH)
	suspend fun getActiveDevice(@Path("driver_id") driverId: String): ActiveDeviceResponse

	companion object {
		private const val PATH = "mobile/v2/driver/{driver_id}/active-recording-device"

		/** The path for active device management */
		const val ACTIVE_DEVICE_PATH = PATH
	}
}

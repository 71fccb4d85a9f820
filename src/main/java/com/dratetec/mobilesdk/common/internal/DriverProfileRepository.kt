package com.dratetec.mobilesdk.common.internal

import android.graphics.Bitmap
import com.dratetec.mobilesdk.common.api.profile.model.DriverProfile
import com.dratetec.mobilesdk.common.api.profile.model.DriverProfileUpdateModel
import kotlinx.coroutines.flow.Flow

/**
 * Interface for accessing and managing the driver profile.
 * Responsible for retrieving, updating profile information, and managing profile images.
 */
internal interface DriverProfileRepository {
    /**
     * Retrieves the driver profile as a Flow.
     */
    val driverProfile: Flow<DriverProfile>

    /**
     * Refreshes the profile data.
     */
    suspend fun refresh()

    /**
     * Updates the driver profile information.
     *
     * @param updateModel The updated profile information.
     */
    suspend fun updateDriverProfile(updateModel: DriverProfileUpdateModel)

    /**
     * Updates the driver's profile image.
     *
     * @param image The new profile image.
     */
    suspend fun updateProfileImage(image: Bitmap)
}

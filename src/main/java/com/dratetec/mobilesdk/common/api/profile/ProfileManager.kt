package com.dratetec.mobilesdk.common.api.profile

import android.graphics.Bitmap
import com.dratetec.mobilesdk.common.api.profile.model.DriverProfile
import com.dratetec.mobilesdk.common.api.profile.model.DriverProfileUpdateModel
import kotlinx.coroutines.flow.Flow

/**
 * Component managing access to all things profiles
 */
interface ProfileManager {
    /**
     * Flow that contains the current driver profile
     */
    val driverProfile: Flow<DriverProfile>

    /**
     * Requests a refresh of the driver profile.
     */
    suspend fun refresh()

    /**
     * Updates the profile of the driver with the given update model.
     */
    suspend fun updateDriverProfile(updateModel: DriverProfileUpdateModel)

    /**
     * Updates the image for a Driver profile. Use this instead of [updateDriverProfile]
     * @param image the new profile image.
     */
    suspend fun updateProfileImage(image: Bitmap)
}

package com.dratetec.mobilesdk.common.internal

import android.graphics.Bitmap
import com.dratetec.mobilesdk.common.api.profile.ProfileManager
import com.dratetec.mobilesdk.common.api.profile.model.DriverProfileUpdateModel
import javax.inject.Inject

/**
 * Concrete implementation of the [ProfileManager] interface that delegates to [DriverProfileRepository].
 * Manages driver profile data retrieval, profile updates, and image updates with automatic refresh after updates.
 */
internal class DriverProfileManagerImpl @Inject constructor(
    private val repository: DriverProfileRepository,
) : ProfileManager {
    /**
     * The driver profile as provided by the repository.
     */
    override val driverProfile get() = repository.driverProfile

    /**
     * Refreshes the driver profile.
     */
    override suspend fun refresh() {
        repository.refresh()
    }

    /**
     * Updates the driver profile information and automatically refreshes the data.
     * @param updateModel The model containing the updated driver profile information.
     */
    override suspend fun updateDriverProfile(updateModel: DriverProfileUpdateModel) {
        // The refresh runs only after the update returns. If the update throws, the refresh is
        // skipped and the profile flow keeps its old data.
        repository.updateDriverProfile(updateModel)
        repository.refresh()
    }

    /**
     * Updates the driver's profile image and automatically refreshes the data.
     * @param image The new profile image bitmap.
     */
    override suspend fun updateProfileImage(image: Bitmap) {
        // Same order as the profile update: a failed image upload skips the refresh.
        repository.updateProfileImage(image)
        repository.refresh()
    }
}

package com.dratetec.mobilesdk.common.internal

import android.graphics.Bitmap
import com.dratetec.mobilesdk.common.api.profile.ProfileManager
import com.dratetec.mobilesdk.common.api.profile.model.DriverProfile
import com.dratetec.mobilesdk.common.api.profile.model.DriverProfileUpdateModel
import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.ApiLog
import unnamed.ki1
import unnamed.uz2
import unnamed.shareInScope

/**
 * Forwards every call to [delegate] and records it through [apiLogger].
 */
internal class ApiLoggingProfileManager(
    private val delegate: ProfileManager,
    private val apiLogger: ApiLogger,
    scope: ki1,
) : ProfileManager {

    /**
     * Built once, on first read. Every read then returns the same logged and shared flow instead
     * of wrapping the delegate again.
     */
    override val driverProfile: uz2<DriverProfile> by lazy {
        // Each emitted profile is logged by its driverId only.
        ApiLog.logFlow(
            source = delegate.driverProfile,
            apiLogger = apiLogger,
            callName = "driverProfile",
        ) { profile ->
            profile.driverId
        }.shareInScope(
            scope = scope,
        )
    }

    override suspend fun refresh() = ApiLog.logSuspend(apiLogger, "refresh") {
        delegate.refresh()
    }

    /**
     * The update model is always logged as a fixed placeholder, so none of its fields reach the
     * log.
     */
    override suspend fun updateDriverProfile(model: DriverProfileUpdateModel) = ApiLog.logSuspend(
        apiLogger,
        "updateDriverProfile",
        requestPayload = mapOf<String, String?>("updateModel" to "[REDACTED]"),
    ) {
        delegate.updateDriverProfile(model)
    }

    /**
     * Only the image dimensions are logged, for example "Bitmap(640x480)", never its pixels.
     */
    override suspend fun updateProfileImage(image: Bitmap) = ApiLog.logSuspend(
        apiLogger,
        "updateProfileImage",
        requestPayload = mapOf<String, String?>("image" to image.toDisplayString()),
    ) {
        delegate.updateProfileImage(image)
    }
}

/*
 * Wraps a ProfileManager so every member goes through the API log. Suspend calls run inside
 * logSuspend with a call name and an argument map, and the profile flow goes through logFlow and
 * then shareInScope in the given scope.
 */
package com.dratetec.mobilesdk.common.internal

import android.graphics.Bitmap
import com.dratetec.mobilesdk.common.api.profile.ProfileManager
import com.dratetec.mobilesdk.common.api.profile.model.DriverProfile
import com.dratetec.mobilesdk.common.api.profile.model.DriverProfileUpdateModel
import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.logFlow
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import unnamed.shareInScope

/**
 * Forwards every call to [delegate] and records it through [apiLogger].
 */
internal class ApiLoggingProfileManager(
    private val delegate: ProfileManager,
    private val apiLogger: ApiLogger,
    scope: CoroutineScope,
) : ProfileManager {

    /**
     * lazy defers logFlow and shareInScope until the first read. Each emitted profile is reduced
     * to its driverId for the log.
     */
    override val driverProfile: Flow<DriverProfile> by lazy {
        logFlow(
            source = delegate.driverProfile,
            apiLogger = apiLogger,
            callName = "driverProfile",
        ) { profile ->
            profile.driverId
        }.shareInScope(
            scope = scope,
        )
    }

    override suspend fun refresh() = logSuspend(apiLogger, "refresh") {
        delegate.refresh()
    }

    /**
     * Only a fixed placeholder is logged, never the model's fields. The delegate still gets the
     * model unchanged.
     */
    override suspend fun updateDriverProfile(model: DriverProfileUpdateModel) = logSuspend(
        apiLogger,
        "updateDriverProfile",
        args = mapOf("updateModel" to "[REDACTED]"),
    ) {
        delegate.updateDriverProfile(model)
    }

    /**
     * Only the size is logged. For example, a 640 by 480 bitmap logs as Bitmap(640x480).
     */
    override suspend fun updateProfileImage(image: Bitmap) = logSuspend(
        apiLogger,
        "updateProfileImage",
        args = mapOf("image" to image.toDisplayString()),
    ) {
        delegate.updateProfileImage(image)
    }
}

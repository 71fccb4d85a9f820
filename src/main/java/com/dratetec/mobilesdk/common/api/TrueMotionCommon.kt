package com.dratetec.mobilesdk.common.api

import com.dratetec.mobilesdk.common.api.notification.NotificationManager
import com.dratetec.mobilesdk.common.api.policy.PolicyManager
import com.dratetec.mobilesdk.common.api.profile.ProfileManager
import com.dratetec.mobilesdk.common.internal.AppComponent
import com.dratetec.mobilesdk.common.internal.initCommon
import com.dratetec.mobilesdk.core.api.TrueMotionCore

/**
 * Entry point for the common service areas.
 */
public object TrueMotionCommon {
    /**
     * Every public manager getter reads through here. Before initialize runs, it throws
     * IllegalStateException rather than returning null.
     */
    private val initializedCommon: AppComponent
        get() = commonComponent
            ?: throw IllegalStateException("TrueMotionCommon is not initialized.")

    /**
     * Provides access to the active [NotificationManager].
     */
    @JvmStatic
    public val notificationManager: NotificationManager
        get() = initializedCommon.notificationManager()

    /**
     * Provides access to the active [PolicyManager] API implementation.
     */
    @JvmStatic
    public val policyManager: PolicyManager
        get() = initializedCommon.policyManager()

    /**
     * Provides access to the active [ProfileManager].
     */
    @JvmStatic
    public val profileManager: ProfileManager
        get() = initializedCommon.profileManager()

    /**
     * Initializes the common service areas using the provided [core] initialization state
     *
     * @param core the initialization state following a call to [TrueMotionCore.initialize]
     */
    @JvmStatic
    public fun initialize(core: TrueMotionCore) {
        // A repeated call replaces the component. Getters then return the new managers, while
        // references callers already hold keep the old ones.
        commonComponent = initCommon(core)
    }

    /**
     * Null until initialize runs. The getters read it on every access instead of caching a
     * manager.
     */
    private var commonComponent: AppComponent? = null
}

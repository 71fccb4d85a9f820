/*
 * Declares the graph's entry points: three qualified public managers, the profile sync trigger,
 * and a Startable2 for core services. The nested factory builds the graph from a TrueMotionCore
 * and its internal holder, which bindings can then depend on.
 */
package com.dratetec.mobilesdk.common.internal

import com.dratetec.mobilesdk.common.api.notification.NotificationManager
import com.dratetec.mobilesdk.common.api.policy.PolicyManager
import com.dratetec.mobilesdk.common.api.profile.ProfileManager
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.core.internal.Startable2
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2 as TrueMotionCoreHolder
import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import unnamed.RuntimeQualifier

internal interface AppComponent {
    @RuntimeQualifier
    fun profileManager(): ProfileManager

    @RuntimeQualifier
    fun policyManager(): PolicyManager

    @RuntimeQualifier
    fun notificationManager(): NotificationManager

    fun profileSyncTrigger(): ProfileSyncTrigger

    fun coreServices(): Startable2

    interface AppComponentFactory {
        fun create(
            core: TrueMotionCore,
            internalApi: TrueMotionCoreHolder,
        ): AppComponent
    }
}

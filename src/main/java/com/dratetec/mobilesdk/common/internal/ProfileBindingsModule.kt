/*
 * Tells Dagger which internal implementation to inject for each profile-related interface, so
 * consumers depend only on the interfaces.
 */
package com.dratetec.mobilesdk.common.internal

import com.dratetec.mobilesdk.common.api.notification.NotificationManager
import com.dratetec.mobilesdk.common.api.policy.PolicyManager
import com.dratetec.mobilesdk.common.api.profile.ProfileManager
import dagger.Binds
import dagger.Module

@Module
internal abstract class ProfileBindingsModule {

    @Binds
    abstract fun bindProfileSync(
        impl: AuthenticatedProfileSync,
    ): ProfileSyncTrigger

    @Binds
    abstract fun bindProfileManager(impl: DriverProfileManagerImpl): ProfileManager

    @Binds
    abstract fun bindPolicyManager(impl: RelatedDriversPolicyManager): PolicyManager

    @Binds
    abstract fun bindNotificationManager(impl: DefaultNotificationManager): NotificationManager
}

/*
 * Provides the notification, policy and profile managers to the dependency graph by reading them
 * from TrueMotionCommon's companion accessors.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.common.api.TrueMotionCommon
import com.dratetec.mobilesdk.common.api.notification.NotificationManager
import com.dratetec.mobilesdk.common.api.policy.PolicyManager
import com.dratetec.mobilesdk.common.api.profile.ProfileManager
import dagger.Module
import dagger.Provides

@Suppress("unused")
@Module
internal object TrueMotionManagersModule
{
    // Requesting common makes Dagger supply a TrueMotionCommon before each manager is provided;
    // the manager itself comes from the companion accessor, not from that instance.
    @Provides
    fun provideNotificationManager(
        common: TrueMotionCommon,
    ): NotificationManager = TrueMotionCommon.getNotificationManager()

    @Provides
    fun providePolicyManager(
        common: TrueMotionCommon,
    ): PolicyManager = TrueMotionCommon.getPolicyManager()

    @Provides
    fun provideProfileManager(
        common: TrueMotionCommon,
    ): ProfileManager = TrueMotionCommon.getProfileManager()
}

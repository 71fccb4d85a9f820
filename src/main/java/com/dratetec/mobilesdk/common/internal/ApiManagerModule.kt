/*
 * Dagger module that binds RuntimeQualifier singletons of the notification, policy and profile
 * managers. Each provider takes the plain delegate, a tracker fetched from InternalApi under a
 * fixed "API.*" name, and the main coroutine scope, then wraps the delegate in a logging manager.
 * The policy wrapper also receives Crypto. Callers that inject the qualifier get the wrapper;
 * those that do not get the bare delegate.
 */
package com.dratetec.mobilesdk.common.internal

import com.dratetec.mobilesdk.common.api.notification.NotificationManager
import com.dratetec.mobilesdk.common.api.policy.PolicyManager
import com.dratetec.mobilesdk.common.api.profile.ProfileManager
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2 as InternalApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import unnamed.Crypto
import unnamed.MainScopeQualifier
import unnamed.RuntimeQualifier
import kotlinx.coroutines.CoroutineScope

/**
 * Provides the [RuntimeQualifier] variants of the API managers, each wrapping its delegate.
 */
@Module
internal object ApiManagerModule {

    @Provides
    @RuntimeQualifier
    @Singleton
    fun notificationManager(
        delegate: NotificationManager,
        internalApi: InternalApi,
        @MainScopeQualifier scope: CoroutineScope
    ): NotificationManager {
        // The tracker name tags every call this wrapper logs, so renaming it changes how logged
        // notification calls are grouped.
        return LoggingNotificationManager(
            delegate,
            internalApi.getTracker("API.NotificationManager"),
            scope
        )
    }

    @Provides
    @RuntimeQualifier
    @Singleton
    fun policyManager(
        delegate: PolicyManager,
        internalApi: InternalApi,
        @MainScopeQualifier scope: CoroutineScope,
        crypto: Crypto
    ): PolicyManager {
        // Only this wrapper takes Crypto, so it must stay bound in the graph.
        return ApiLoggingPolicyManager(
            delegate,
            internalApi.getTracker("API.PolicyManager"),
            scope,
            crypto
        )
    }

    @Provides
    @RuntimeQualifier
    @Singleton
    fun profileManager(
        delegate: ProfileManager,
        internalApi: InternalApi,
        @MainScopeQualifier scope: CoroutineScope
    ): ProfileManager {
        return ApiLoggingProfileManager(
            delegate,
            internalApi.getTracker("API.ProfileManager"),
            scope
        )
    }
}

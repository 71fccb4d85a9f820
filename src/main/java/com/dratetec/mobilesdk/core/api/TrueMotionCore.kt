/*
 * Gives the process a single entry point to the SDK's core services. initialize builds an
 * AppComponent from the configuration and stores it, and each property getter reads its service
 * from that stored component. Calls must come after initialize, or the getters throw
 * IllegalStateException.
 */
package com.dratetec.mobilesdk.core.api

import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.logging.LogManager
import com.dratetec.mobilesdk.core.api.push.PushReceiver
import com.dratetec.mobilesdk.core.internal.AppComponent
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreInitializer

import kotlin.jvm.JvmStatic

import okhttp3.OkHttpClient

public object TrueMotionCore {
    /**
     * Null until initialize runs; calling initialize again replaces it, so later getter calls
     * return services from the newest component.
     */
    private var coreComponent: AppComponent? = null

    private fun getInitializedCore(): AppComponent = checkNotNull(coreComponent) {
        "TrueMotionCore is not initialized."
    }

    @JvmStatic
    public fun initialize(
        configuration: TrueMotionCoreConfiguration
    ) {
        coreComponent = TrueMotionCoreInitializer.initialize(configuration)
    }

    @JvmStatic
    public val logManager: LogManager
        get() = getInitializedCore().logManager

    @JvmStatic
    public val appInfo: AppInfoManager
        get() = getInitializedCore().appInfoManager

    @JvmStatic
    public val okHttpClient: OkHttpClient
        get() = getInitializedCore().httpClient

    @JvmStatic
    public val authenticationManager: AuthenticationManager
        get() = getInitializedCore().authenticationManager

    @JvmStatic
    public val pushReceiver: PushReceiver
        get() = getInitializedCore().pushReceiver
}

/*
 * Dagger module that wraps SDK API implementations in logging decorators and exposes each wrapper
 * under @CoreQualifier. Each provider receives the unqualified delegate, asks ApiLoggerFactory for
 * a logger tagged "API.<name>", and returns a wrapper around that delegate, so code injecting the
 * qualified type goes through logging first. The three providers whose wrappers take a coroutine
 * scope get the @RetrofitQualifier scope and are @Singleton. The other four build a new wrapper
 * and logger on each injection.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.api.logging.LogManager
import com.dratetec.mobilesdk.core.api.push.PushReceiver
import com.dratetec.mobilesdk.core.internal.apilog.LoggingAppInfoManager
import com.dratetec.mobilesdk.core.internal.apilog.LoggingAuthenticationManager
import com.dratetec.mobilesdk.core.internal.apilog.LoggingLogManager
import com.dratetec.mobilesdk.core.internal.apilog.LoggingPushReceiver
import com.dratetec.mobilesdk.core.internal.apilog.LoggingSessionStateHolder as LoggingSdkConfiguration
import com.dratetec.mobilesdk.core.internal.apilog.LoggingDeviceRegistry as LoggingSessionActivator
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import unnamed.CryptoFactory
import com.dratetec.mobilesdk.core.internal.CoreQualifier

@Module
internal object ApiLoggingModule {

    /**
     * The qualifier on the result gives it a different key from the unqualified delegate
     * parameter, so Dagger does not resolve the wrapper to itself.
     */
    @Provides
    @CoreQualifier
    @Singleton
    fun provideLoggingAuthenticationManager(
        delegate: AuthenticationManager,
        apiLogger: ApiLoggerFactory,
        @RetrofitQualifier scope: CoroutineScope,
        crypto: CryptoFactory,
    ): AuthenticationManager {
        val logger = apiLogger.createLogger("API.AuthenticationManager")
        // Besides the delegate, logger and scope, this wrapper also receives the CryptoFactory.
        return LoggingAuthenticationManager(delegate, logger, scope, crypto)
    }

    @Provides
    @CoreQualifier
    @Singleton
    fun provideLoggingSdkConfiguration(
        delegate: SessionStateHolder,
        apiLogger: ApiLoggerFactory,
        @RetrofitQualifier scope: CoroutineScope,
    ): SessionStateHolder {
        // The tag says SdkConfiguration, but the wrapped type is SessionStateHolder, and the
        // wrapper class is imported under the alias LoggingSdkConfiguration.
        val logger = apiLogger.createLogger("API.SdkConfiguration")
        return LoggingSdkConfiguration(delegate, logger, scope)
    }

    @Provides
    @CoreQualifier
    fun provideLoggingSessionActivator(
        delegate: DeviceRegistry,
        apiLogger: ApiLoggerFactory,
    ): DeviceRegistry {
        // LoggingSessionActivator is an import alias for LoggingDeviceRegistry, so this logs
        // DeviceRegistry calls.
        val logger = apiLogger.createLogger("API.SessionActivator")
        return LoggingSessionActivator(delegate, logger)
    }

    @Provides
    @CoreQualifier
    fun provideLoggingAppInfoManager(
        delegate: AppInfoManager,
        apiLogger: ApiLoggerFactory,
    ): AppInfoManager {
        val logger = apiLogger.createLogger("API.AppInfoManager")
        return LoggingAppInfoManager(delegate, logger)
    }

    @Provides
    @CoreQualifier
    fun provideLoggingPushReceiver(
        delegate: PushReceiver,
        apiLogger: ApiLoggerFactory,
    ): PushReceiver {
        val logger = apiLogger.createLogger("API.PushReceiver")
        return LoggingPushReceiver(delegate, logger)
    }

    @Provides
    @CoreQualifier
    @Singleton
    fun provideLoggingPushDispatcher(
        delegate: MessageSource,
        apiLogger: ApiLoggerFactory,
        @RetrofitQualifier scope: CoroutineScope,
    ): MessageSource {
        val logger = apiLogger.createLogger("API.PushDispatcher")
        // LoggedMessageSource is not imported, so it resolves from this package.
        return LoggedMessageSource(delegate, logger, scope)
    }

    @Provides
    @CoreQualifier
    fun provideLoggingLogManager(
        delegate: LogManager,
        apiLogger: ApiLoggerFactory,
    ): LogManager {
        // The delegate comes from LogManagerModule's binding of DefaultLogManager.
        val logger = apiLogger.createLogger("API.LogManager")
        return LoggingLogManager(delegate, logger)
    }
}

/*
 * Dagger module that wires the SDK configuration pipeline: the local configuration source, the
 * Retrofit configuration API, the update scheduler, the configuration observer, the merged
 * configuration, the JSON parser and the repository. Bindings map interface keys to
 * implementations, and the method names differ from the types they bind. The local source is a
 * singleton built from the injected core configuration's customConfiguration, a ProductSource, an
 * object from CryptoFactory.create() passed as aes, and a Base64Encoder.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.internal.Runnable as ConfigObserver
import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration
import com.dratetec.mobilesdk.core.internal.sdkconfiguration.EffectiveConfigObserver
import com.dratetec.mobilesdk.core.internal.sdkconfiguration.LocalConfigurationSource
import com.dratetec.mobilesdk.core.internal.sdkconfiguration.MergedSdkConfiguration
import com.dratetec.mobilesdk.core.internal.sdkconfiguration.RemoteConfigUpdateScheduler
import com.dratetec.mobilesdk.core.internal.repository.SdkConfigRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit
import unnamed.Base64Encoder
import unnamed.CryptoFactory
import unnamed.ProductSource

@Module
internal abstract class SdkModule {
    companion object {

        /** Provides the local SDK configuration source. */
        @Provides
        @Singleton
        fun provideSdkConfigurationStore(
            configuration: TrueMotionCoreConfiguration,
            crypto: CryptoFactory,
            base64: Base64Encoder,
            dispatchers: ProductSource,
        ): ParamsSource = LocalConfigurationSource(
            customConfiguration = configuration.customConfiguration,
            dispatchers = dispatchers,
            aes = crypto.create(),
            base64 = base64
        )

        /** Provides the api service instance. */
        @Provides
        fun provideApiService(@InternalQualifier retrofit: Retrofit): ConfigApi =
            retrofit.create(ConfigApi::class.java)
    }

    /** Binds the update scheduler implementation. */
    @Binds
    @Singleton
    abstract fun bindSdkConfiguration(
        impl: RemoteConfigUpdateScheduler
    ): SuspendAction2

    /** Binds the configuration observer implementation. */
    @Binds
    abstract fun bindEffectiveConfigObserver(impl: EffectiveConfigObserver): ConfigObserver

    /** Binds the fetcher for merged SDK configuration. */
    @Binds
    abstract fun bindSdkConfigurationFetcher(
        impl: MergedSdkConfiguration
    ): SessionStateHolder

    /** Binds the configuration parser implementation. */
    @Binds
    abstract fun bindConfigParser(impl: JsonConfigParser): ConfigParser

    /** Binds the SDK configuration repository implementation. */
    @Binds
    abstract fun bindRepository(impl: SdkConfigRepositoryImpl): SessionStateSource
}

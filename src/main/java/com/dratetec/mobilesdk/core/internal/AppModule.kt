/*
 * Dagger module for the SDK core: it binds a Base64 encoder, two CoroutineScopes told apart by
 * RetrofitQualifier, version info built from PackageInfo, a UTC clock, a timer, dispatchers and a
 * gzip compressor.
 */
package com.dratetec.mobilesdk.core.internal

import android.content.pm.PackageInfo

import dagger.Module
import dagger.Provides

import java.time.Clock

import unnamed.Base64Encoder
import unnamed.DefaultBase64Encoder
import unnamed.CoroutineDispatchers as DefaultProductSource
import unnamed.DefaultTimerSource
import unnamed.ProductSource
import unnamed.TimerSource
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope

@Module
internal object AppModule {

    @Provides
    fun provideStorage(): Base64Encoder {
        return DefaultBase64Encoder()
    }

    /**
     * Both providers return CoroutineScope, so the qualifier keeps Dagger from reporting a duplicate binding.
     */
    @RetrofitQualifier
    @Provides
    fun provideBackgroundScope(): CoroutineScope {
        // GlobalScope has no Job, so coroutines launched in it outlive any component that injected
        // it.
        return GlobalScope
    }

    @Provides
    fun provideScope(dispatchers: ProductSource): CoroutineScope {
        // SupervisorJob keeps one failed child from cancelling its siblings; the method is
        // unscoped, so each injection gets a new scope on primaryItem.
        return CoroutineScope(SupervisorJob().plus(dispatchers.primaryItem))
    }

    @Provides
    fun provideAppInfo(packageInfo: PackageInfo): PackageVersionSource {
        return PackageVersionSourceImpl(packageInfo)
    }

    @Provides fun provideClock(): Clock = Clock.systemUTC()

    @Provides fun provideTimer(): TimerSource = DefaultTimerSource()

    @Provides fun provideDispatchers(): ProductSource = DefaultProductSource()

    @Provides fun provideTracker(): Compressor {
        return GzipCompressor()
    }
}

/*
 * Supplies the Android Context and the core configuration to the dependency graph by reading them
 * from the TrueMotionCoreHolder2.
 */
package com.dratetec.mobilesdk.ubi.internal

import android.content.Context
import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2
import dagger.Module
import dagger.Provides

@Module
internal object UbiCoreModule {
    /**
     * These providers have no scope, so Dagger calls them again for each request.
     */
    @Provides
    fun provideContext(tmInternalApi: TrueMotionCoreHolder2): Context {
        return tmInternalApi.context
    }

    @Provides
    fun provideCoreConfiguration(tmInternalApi: TrueMotionCoreHolder2): TrueMotionCoreConfiguration {
        return tmInternalApi.getConfiguration()
    }
}

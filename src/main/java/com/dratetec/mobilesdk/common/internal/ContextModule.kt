package com.dratetec.mobilesdk.common.internal

import android.content.Context
import com.dratetec.mobilesdk.core.api.TrueMotionCoreConfiguration
import com.dratetec.mobilesdk.core.internal.TrueMotionCoreHolder2 as TrueMotionCoreHolder
import dagger.Module
import dagger.Provides

/**
 * Module that provides the Android [Context] and [TrueMotionCoreConfiguration] for internal use.
 */
@Module
internal object ContextModule {
    /**
     * Provides the Android [Context] from the internal holder.
     */
    @Provides
    fun provideContext(tmInternalApi: TrueMotionCoreHolder): Context = tmInternalApi.context

    /**
     * Provides the [TrueMotionCoreConfiguration] from the internal holder.
     */
    @Provides
    fun provideConfiguration(tmInternalApi: TrueMotionCoreHolder): TrueMotionCoreConfiguration =
        tmInternalApi.getConfiguration()
}

/*
 * Dagger module that binds SdkInfoRegistry as the SdkInfoProvider implementation.
 */
package com.dratetec.mobilesdk.core.internal

import dagger.Binds
import dagger.Module

@Module
abstract class SdkInfoModule {
    @Binds
    abstract fun bindSdkInfoProvider(impl: SdkInfoRegistry): SdkInfoProvider
}

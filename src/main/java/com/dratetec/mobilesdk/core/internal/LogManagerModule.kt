/*
 * Dagger binding that supplies DefaultLogManager as the unqualified LogManager that
 * ApiLoggingModule wraps.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.api.logging.LogManager
import dagger.Binds
import dagger.Module

@Module
internal interface LogManagerModule {
    @Binds
    fun bindLogManager(impl: DefaultLogManager): LogManager
}

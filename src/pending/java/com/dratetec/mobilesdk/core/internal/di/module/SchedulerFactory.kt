package com.dratetec.mobilesdk.core.internal.di.module

import com.dratetec.mobilesdk.core.internal.LogScheduler
import com.dratetec.mobilesdk.core.internal.LogUploadScheduler
import javax.inject.Provider
import unnamed.nz6
import unnamed.wr2

/**
 * Every get() asks schedulerProvider for a value and passes it through
 * LoggingModule.provideLogScheduler. Nothing is cached here; any caching comes from whoever holds
 * this factory.
 */
class SchedulerFactory(
    private val schedulerProvider: Provider<LogUploadScheduler>
) : wr2<LogScheduler> {

    override fun get(): LogScheduler = provideScheduler(schedulerProvider.get())

    companion object {
        @JvmStatic
        fun create(schedulerProvider: Provider<LogUploadScheduler>) = SchedulerFactory(schedulerProvider)

        @JvmStatic
        fun provideScheduler(instance: LogUploadScheduler): LogScheduler =
            nz6.d(LoggingModule.provideLogScheduler(instance))
    }
}

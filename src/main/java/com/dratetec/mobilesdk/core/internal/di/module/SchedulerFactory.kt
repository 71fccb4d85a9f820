package com.dratetec.mobilesdk.core.internal.di.module

import com.dratetec.mobilesdk.core.internal.LifecycleListener as LogScheduler
import com.dratetec.mobilesdk.core.internal.LogUploadScheduler
import javax.inject.Provider
import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

/**
 * Every get() asks schedulerProvider for a value and passes it through
 * LoggingModule.provideLogScheduler. Nothing is cached here; any caching comes from whoever holds
 * this factory.
 */
internal class SchedulerFactory(
    private val schedulerProvider: Provider<LogUploadScheduler>
) : wr2<LogScheduler> {

    override fun get(): LogScheduler = provideScheduler(schedulerProvider.get())

    companion object {
        @JvmStatic
        internal fun create(schedulerProvider: Provider<LogUploadScheduler>) = SchedulerFactory(schedulerProvider)

        @JvmStatic
        internal fun provideScheduler(instance: LogUploadScheduler): LogScheduler =
            nz6.checkNotNullFromProvides(LoggingModule.provideLogScheduler(instance))
    }
}

/*
 * Hands out LogScheduler instances on demand. Each get pulls a LogUploadScheduler from the
 * provider and passes it through LoggingModule.provideLogScheduler, so any caching rests with
 * whoever holds this factory.
 */
package com.dratetec.mobilesdk.core.internal.di.module

import com.dratetec.mobilesdk.core.internal.LifecycleListener as LogScheduler
import com.dratetec.mobilesdk.core.internal.LogUploadScheduler
import javax.inject.Provider
import dagger.internal.Preconditions
import dagger.internal.Factory

internal class SchedulerFactory(
    private val schedulerProvider: Provider<LogUploadScheduler>
) : Factory<LogScheduler> {

    override fun get(): LogScheduler = provideScheduler(schedulerProvider.get())

    companion object {
        @JvmStatic
        internal fun create(schedulerProvider: Provider<LogUploadScheduler>) = SchedulerFactory(schedulerProvider)

        @JvmStatic
        internal fun provideScheduler(instance: LogUploadScheduler): LogScheduler =
            Preconditions.checkNotNullFromProvides(LoggingModule.provideLogScheduler(instance))
    }
}

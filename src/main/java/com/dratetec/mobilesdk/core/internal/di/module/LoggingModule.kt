/*
 * Wires log storage and upload into the graph. The abstract @Binds methods map four interfaces to
 * their implementations without creating anything. The companion's @Provides methods build the
 * concrete pieces: one database per component, DAOs read from it, and the upload API created from
 * the Retrofit whose client carries NetworkModule's ApiKeyInterceptor.
 */
package com.dratetec.mobilesdk.core.internal.di.module

import android.content.Context
import com.dratetec.mobilesdk.core.internal.LogDao
import com.dratetec.mobilesdk.core.internal.LogEntryDao
import com.dratetec.mobilesdk.core.internal.LogModelMapper
import com.dratetec.mobilesdk.core.internal.LifecycleListener as LogScheduler
import com.dratetec.mobilesdk.core.internal.SessionController as LogUploader
import com.dratetec.mobilesdk.core.internal.Logger as RemoteLogSink
import com.dratetec.mobilesdk.core.internal.ServiceQualifier
import com.dratetec.mobilesdk.core.internal.UploadConfiguration
import com.dratetec.mobilesdk.core.internal.LogUploadScheduler
import com.dratetec.mobilesdk.core.internal.database.LogDatabase
import com.dratetec.mobilesdk.core.internal.logging.logger.remote.LogModelFactory
import com.dratetec.mobilesdk.core.internal.logging.logger.remote.LogUploader as LogUploaderImpl
import com.dratetec.mobilesdk.core.internal.logging.logger.remote.RemoteLogSinkImpl
import com.dratetec.mobilesdk.core.internal.logging.logger.remote.service.LogUploadApi
import com.dratetec.mobilesdk.core.internal.repository.LogRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit
import unnamed.buildEncryptedDatabase

@Module
internal abstract class LoggingModule {
    @Binds
    internal abstract fun bindRemoteLogWriter(impl: LogModelFactory): LogModelMapper

    @Binds
    internal abstract fun bindRemoteLogSink(impl: RemoteLogSinkImpl): RemoteLogSink

    @Binds
    internal abstract fun bindLogDao(impl: LogRepositoryImpl): LogDao

    @Binds
    internal abstract fun bindLogUploader(impl: LogUploaderImpl): LogUploader

    companion object {
        @Provides
        @Singleton
        fun provideLogDatabase(context: Context): LogDatabase = buildEncryptedDatabase(context,
            LogDatabase::class.java,
            "trueMotion_mobile_api_log.db",
            "DATABASE_PASSPHRASE_PLACEHOLDER".toByteArray(Charsets.UTF_8),
        )

        @Provides
        fun provideLogDao(database: LogDatabase): LogEntryDao = database.getLogEntryDao()

        @Provides
        @Singleton
        fun provideLogApiService(
            @ServiceQualifier retrofit: Retrofit
        ): LogUploadApi = retrofit.create(LogUploadApi::class.java)

        /**
         * The scope caches the first result, so the component holds one LogScheduler even if
         * LogUploadScheduler itself is unscoped. SchedulerFactory calls this method directly.
         */
        @Provides
        @Singleton
        fun provideLogScheduler(scheduler: LogUploadScheduler): LogScheduler = scheduler

        @Provides
        fun provideLogConfig(): UploadConfiguration = UploadConfiguration()
    }
}

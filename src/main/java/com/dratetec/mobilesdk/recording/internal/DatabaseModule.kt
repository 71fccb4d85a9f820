/*
 * Builds two encrypted singleton databases, one for recording data and one for alarms, and exposes
 * their DAOs to injection. The DAO providers are unscoped, so each injection calls the getter on
 * the shared database again. It also gives each database a Startable built from
 * AuthStateDatabaseCleaner, which links that database to the AuthenticationManager and the
 * CoroutineDispatchers.
 */
package com.dratetec.mobilesdk.recording.internal

import android.content.Context
import com.dratetec.mobilesdk.core.api.auth.AuthenticationManager
import com.dratetec.mobilesdk.core.internal.Startable2 as Startable
import com.dratetec.mobilesdk.core.internal.database.AuthStateDatabaseCleaner
import com.dratetec.mobilesdk.recording.internal.database.AlarmManagerDatabase
import com.dratetec.mobilesdk.recording.internal.database.RecordingDatabase
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import unnamed.CoroutineDispatchers
import unnamed.buildEncryptedDatabase

@Module
internal object DatabaseModule {

    /**
     * The file name and key bytes passed here are the ones buildEncryptedDatabase opens this
     * database with.
     */
    @Provides
    @Singleton
    fun provideRecordingDatabase(context: Context): RecordingDatabase =
        buildEncryptedDatabase(
            context,
            RecordingDatabase::class.java,
            "trueMotion_mobile_api_recording.db",
            "RECORDING_DATABASE_KEY_PLACEHOLDER".toByteArray()
        )

    @Provides
    @Singleton
    fun provideAlarmManagerDatabase(context: Context): AlarmManagerDatabase =
        buildEncryptedDatabase(
            context,
            AlarmManagerDatabase::class.java,
            "trueMotion_alarm.db",
            "ALARM_DATABASE_KEY_PLACEHOLDER".toByteArray()
        )


    @Provides
    fun provideRecordingDao(database: RecordingDatabase) = database.scheduledPauseDao()

    @Provides
    fun provideRecordingDatabaseDao(database: RecordingDatabase) = database.recordingDeviceDao()

    @Provides
    fun provideAlarmDao(database: AlarmManagerDatabase) = database.alarmDao()

    @Provides
    @Named("RecordingDatabase")
    fun provideRecordingTransactions(
        authenticationManager: AuthenticationManager,
        database: RecordingDatabase,
        dispatchers: CoroutineDispatchers,
    ): Startable = AuthStateDatabaseCleaner(authenticationManager, database, dispatchers, ScheduledPauseRepository.requests)

    /**
     * It is called with three arguments, so it relies on the constructor's default or overload for
     * the fourth.
     */
    @Provides
    @Named("AlarmManagerDatabase")
    fun provideAlarmManagerTransactions(
        authenticationManager: AuthenticationManager,
        database: AlarmManagerDatabase,
        dispatchers: CoroutineDispatchers,
    ): Startable = AuthStateDatabaseCleaner(authenticationManager, database, dispatchers)
}

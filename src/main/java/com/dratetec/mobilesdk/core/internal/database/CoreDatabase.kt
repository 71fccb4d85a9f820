package com.dratetec.mobilesdk.core.internal.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.dratetec.mobilesdk.core.internal.SessionTokenDao
import com.dratetec.mobilesdk.core.internal.database.model.InstallIdEntity
import com.dratetec.mobilesdk.core.internal.database.model.SdkConfigurationEntity
import com.dratetec.mobilesdk.core.internal.database.model.SessionTokenEntity

/**
 * Version 2 has no log_entries table; log entries are kept in LogDatabase instead.
 */
@Database(
    entities = [
        InstallIdEntity::class,
        SessionTokenEntity::class,
        SdkConfigurationEntity::class
    ],
    version = 2,
    exportSchema = false
)
@TypeConverters(DatabaseConverters::class)
abstract class CoreDatabase : RoomDatabase() {

    abstract fun getInstallIdDao(): InstallIdDao
    abstract fun getSdkConfigurationDao(): SessionTokenDao

    companion object {
        const val DATABASE_NAME = "trueMotion_mobile_api_core.db"
        const val DATABASE_VERSION = 2

        /**
         * Room applies this when it opens a version 1 file, upgrading it in place to version 2.
         */
        internal val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Version 2 no longer keeps log entries in the core database
                database.execSQL("DROP TABLE log_entries")
            }
        }
    }
}

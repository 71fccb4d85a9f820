/*
 * Builds the SDK core's two Room databases from a Context and exposes the install-id DAO from the
 * core one.
 */
package com.dratetec.mobilesdk.core.internal

import android.content.Context
import androidx.room.Room
import com.dratetec.mobilesdk.core.internal.database.CoreDatabase
import com.dratetec.mobilesdk.core.internal.database.InstallIdDao
import com.dratetec.mobilesdk.core.internal.database.LoggedInDatabase

/** Opens the core's Room databases and hands out the install-id DAO. */
internal object DaoProviders {
    /**
     * Registers MIGRATION_1_2 so Room can upgrade an existing core database file instead of
     * failing on open.
     */
    fun provideCoreDatabase(context: Context): CoreDatabase =
        Room.databaseBuilder(context, CoreDatabase::class.java, CoreDatabase.DATABASE_NAME)
            .addMigrations(CoreDatabase.MIGRATION_1_2)
            .build()

    /**
     * Unlike the core database, this one is built with no migrations.
     */
    fun provideLoggedInDatabase(context: Context): LoggedInDatabase =
        Room.databaseBuilder(context, LoggedInDatabase::class.java, LoggedInDatabase.DATABASE_NAME)
            .build()

    /**
     * Each provideCoreDatabase call builds a new instance, so pass one shared database here.
     */
    fun provideCoreDao(database: CoreDatabase): InstallIdDao = database.getInstallIdDao()
}

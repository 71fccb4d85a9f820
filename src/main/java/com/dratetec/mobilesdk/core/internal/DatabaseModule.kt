package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.internal.database.CoreDatabase
import com.dratetec.mobilesdk.core.internal.database.LoggedInDatabase

/** The session-token and logged-in configuration DAOs of the core databases. */
internal object DatabaseModule {
    fun provideSessionTokenDao(database: CoreDatabase): SessionTokenDao = database.getSdkConfigurationDao()

    fun provideLoggedInDao(database: LoggedInDatabase): ConfigurationStore = database.getSessionTokenDao()
}

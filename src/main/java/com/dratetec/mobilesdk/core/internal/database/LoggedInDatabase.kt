package com.dratetec.mobilesdk.core.internal.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dratetec.mobilesdk.core.internal.ConfigurationStore
import com.dratetec.mobilesdk.core.internal.database.model.SessionTokenEntity

/**
 * Separate file holding only the session token table; the converters let its map column be stored.
 */
@Database(
    entities = [
        SessionTokenEntity::class
    ],
    version = 1,
    exportSchema = false
)
@TypeConverters(DatabaseConverters::class)
abstract class LoggedInDatabase : RoomDatabase() {

    abstract fun getSessionTokenDao(): ConfigurationStore

    companion object {
        const val DATABASE_NAME = "trueMotion_mobile_api_core_loggedin.db"
        const val DATABASE_VERSION = 1
    }
}

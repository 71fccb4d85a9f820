/*
 * Declares the crash feature's Room database as a RoomDatabase subclass. It exposes one abstract
 * accessor for each data-access object: crashes, polling configuration, settings, escalation, and
 * three roadside-service stores. Its companion holds the schema version and the file name.
 */
package com.dratetec.mobilesdk.crash.internal.database

import androidx.room.RoomDatabase
import com.dratetec.mobilesdk.crash.internal.CrashDao
import com.dratetec.mobilesdk.crash.internal.CrashEscalationDao
import com.dratetec.mobilesdk.crash.internal.CrashPollingConfigurationDao
import com.dratetec.mobilesdk.crash.internal.CrashSettingsDao
import com.dratetec.mobilesdk.crash.internal.RoadsideAvailableServiceDao
import com.dratetec.mobilesdk.crash.internal.RoadsideServiceForCrashDao
import com.dratetec.mobilesdk.crash.internal.RoadsideServiceRequestDao

internal abstract class CrashDatabase : RoomDatabase() {
    abstract val crashDao: CrashDao
    abstract val pollingConfigurationDao: CrashPollingConfigurationDao
    abstract val settingsDao: CrashSettingsDao
    abstract val escalationDao: CrashEscalationDao
    abstract val roadsideAvailableServiceDao: RoadsideAvailableServiceDao
    abstract val roadsideServiceForCrashDao: RoadsideServiceForCrashDao
    abstract val roadsideServiceRequestDao: RoadsideServiceRequestDao

    companion object {
        /**
         * Room compares the version it is given with the one stored in an existing file, so a
         * schema change needs a higher number.
         */
        internal const val VERSION = 3
        /**
         * Name of the database file on the device; a different name would point to a different,
         * empty file.
         */
        internal const val DATABASE_NAME = "trueMotion_crash.db"
    }
}

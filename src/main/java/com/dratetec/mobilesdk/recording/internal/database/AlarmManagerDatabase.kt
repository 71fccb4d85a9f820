package com.dratetec.mobilesdk.recording.internal.database

import com.dratetec.mobilesdk.recording.internal.AlarmActionDao
import androidx.room.RoomDatabase

/**
 * Alarm actions are kept in their own database file, with a version separate from
 * RecordingDatabase.
 */
internal abstract class AlarmManagerDatabase : RoomDatabase() {

    abstract fun alarmDao(): AlarmActionDao

    companion object {

        /**
         * Version of the database schema.
         */
        const val VERSION = 1

        /**
         * File name of the database
         */
        const val DATABASE_NAME = "trueMotion_alarm.db"

    }
}

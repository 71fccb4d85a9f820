package com.dratetec.mobilesdk.recording.internal.database

import com.dratetec.mobilesdk.recording.internal.RecordingDeviceStore
import com.dratetec.mobilesdk.recording.internal.ScheduledPauseDataSource
import androidx.room.RoomDatabase

/**
 * Local database holding recording devices and scheduled pauses.
 */
internal abstract class RecordingDatabase : RoomDatabase() {

    /**
     * Recording devices and scheduled pauses share this one database file and one schema VERSION.
     */
    abstract fun recordingDeviceDao(): RecordingDeviceStore

    abstract fun scheduledPauseDao(): ScheduledPauseDataSource

    companion object {

        /**
         * Version of the database schema.
         */
        const val VERSION = 1

        /**
         * File name of the database
         */
        const val DATABASE_NAME = "trueMotion_mobile_api_recording.db"

    }

}

/*
 * Declares the common Room database, which exposes four DAO getters that subclasses implement,
 * along with a schema version and a file name.
 */
package com.dratetec.mobilesdk.common.internal.database

import com.dratetec.mobilesdk.common.internal.DriverProfileDao
import com.dratetec.mobilesdk.common.internal.NotificationPreferenceDao
import com.dratetec.mobilesdk.common.internal.RelatedDriverDao
import com.dratetec.mobilesdk.common.internal.VehicleDao
import androidx.room.RoomDatabase

/**
 * Callers get every DAO through this class, so a new DAO needs a new abstract getter here.
 */
internal abstract class CommonDatabase : RoomDatabase() {
    abstract fun getDriverProfileDao(): DriverProfileDao
    abstract fun getTripDao(): NotificationPreferenceDao
    abstract fun getNotificationPreferenceDao(): RelatedDriverDao
    abstract fun getEnrollmentDao(): VehicleDao

    /**
     * These are compile-time constants, so they can be used in annotation arguments as well as at
     * runtime.
     */
    companion object {
        const val VERSION = 2
        const val DATABASE_NAME = "trueMotion_common.db"
    }
}

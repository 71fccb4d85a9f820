/*
 * Room database declaring two DAO accessors, one public and one internal to the module.
 */
package com.talvario.mobilesdk.drivedetector.internal.persistence

import unnamed.DriveTripDao
import unnamed.TripDao
import androidx.room.RoomDatabase

abstract class DriveDetectorDb : RoomDatabase() {
    abstract val tripDao: DriveTripDao

    internal abstract val sampleDao: TripDao

    companion object
}

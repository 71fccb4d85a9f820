package com.talvario.mobilesdk.drivedetector.internal.persistence

import unnamed.DriveTripDao
import unnamed.TripDao
import androidx.room.RoomDatabase as fp7

/**
 * Concrete subclasses supply both DAOs.
 */
abstract class DriveDetectorDb : fp7() {
    abstract val tripDao: DriveTripDao

    internal abstract val sampleDao: TripDao

    companion object
}

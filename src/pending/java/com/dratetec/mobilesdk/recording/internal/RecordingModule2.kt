package com.dratetec.mobilesdk.recording.internal

import dagger.Module
import dagger.Provides
import unnamed.DriveEventStream
import unnamed.DriveStateStream
import unnamed.SharedInitializer

/**
 * Dagger module providing the streams of the drive detector.
 */
@Module
internal object RecordingModule2 {

    /**
     * Provides the [DriveEventStream] of the drive detector.
     */
    @Provides
    fun provideDriveEventStream(
        cmtDriveDetector: SharedInitializer
    ): DriveEventStream = cmtDriveDetector.config

    /**
     * Provides the [DriveStateStream] of the drive detector.
     */
    @Provides
    fun provideDriveStateStream(
        cmtDriveDetector: SharedInitializer
    ): DriveStateStream = cmtDriveDetector.client
}

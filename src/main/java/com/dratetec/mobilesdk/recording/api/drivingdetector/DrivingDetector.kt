package com.dratetec.mobilesdk.recording.api.drivingdetector

import kotlinx.coroutines.flow.Flow

/**
 * Detects if the vehicle is currently being driven.
 */
interface DrivingDetector {

    /**
     * Whether the vehicle is currently being driven.
     */
    val isDriving: Flow<Boolean?>
}

package com.dratetec.mobilesdk.recording.api.drivingdetector

import unnamed.uz2

/**
 * Detects if the vehicle is currently being driven.
 */
interface DrivingDetector {

    /**
     * Whether the vehicle is currently being driven.
     */
    val isDriving: uz2<Boolean?>
}

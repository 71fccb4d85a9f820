package com.dratetec.mobilesdk.sensorengine.internal

enum class UploaderSchedulerTrigger {
    SINGLE_UPLOAD,
    RECURRING_UPLOAD,
    END_DRIVE,
    NO_CHANGE
}

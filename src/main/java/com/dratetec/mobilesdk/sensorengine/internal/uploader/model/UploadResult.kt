package com.dratetec.mobilesdk.sensorengine.internal.uploader.model

/** How one upload request ended: sent, worth retrying later, or refused for good. */
enum class UploadResult {
    SUCCESS,
    RETRY,
    FAILURE,
}

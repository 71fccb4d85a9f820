package com.dratetec.mobilesdk.sensorengine.internal

import android.net.Uri
import com.dratetec.mobilesdk.sensorengineinterface.internal.UploadState

/**
 * Callback that, when invoked, sets the owner's recording state to UploadState.Uploading for the
 * stored Uri.
 */
private class UriStateSetter(private val owner: SensorRecorder, private val uri: Uri) : () -> Unit {
    override fun invoke() {
        owner.recordingState.value = UploadState.Uploading(uri)
    }
}

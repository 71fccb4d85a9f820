/*
 * Opens a recording at a Uri for writing, given its header, and reports open or encoding failures
 * as checked exceptions.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.net.Uri
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordingHeader
import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException

internal interface RecordingFileOpener {
    @Throws(FileNotFoundException::class, UnsupportedEncodingException::class)
    fun openRecording(recordingUri: Uri, sensorConfig: RecordingHeader): RecordedDataWriter
}

/*
 * Opens a recording at a content Uri for playback. It builds a JsonRecordingWriter from the
 * content resolver, Gson, the Uri and the header, flushes it, and returns it as a
 * RecordedDataWriter.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.ContentResolver
import android.net.Uri
import com.google.gson.Gson
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordingHeader
import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException

/**
 * Factory that opens recordings for playback.
 */
internal class RecordingReaderFactory(

    private val contentResolver: ContentResolver,
    private val gson: Gson,
) : RecordingFileOpener {
    /**
     * Declared so that Java callers must handle missing files and unsupported encodings.
     */
    @Throws(FileNotFoundException::class, UnsupportedEncodingException::class)
    override fun openRecording(uri: Uri, recordingHeader: RecordingHeader): RecordedDataWriter {
        var reader: JsonRecordingWriter?
        reader = JsonRecordingWriter(contentResolver, gson, uri, recordingHeader)
        reader.flush()
        return reader
    }
}

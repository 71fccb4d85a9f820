/*
 * Builds a RecordingPlaybackReader for the URI and opens it before returning, so callers get an
 * open reader; the declared file and encoding exceptions reach the caller.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.ContentResolver
import android.net.Uri
import com.google.gson.Gson
import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException

internal class UriStreamProvider(private val contentResolver: ContentResolver, private val gson: Gson) : UriStreamOpener {
    @Throws(FileNotFoundException::class, UnsupportedEncodingException::class)
    override fun openUri(uri: Uri): RecordingReader {
        val reader = RecordingPlaybackReader(contentResolver, gson, uri)
        reader.open()
        return reader
    }
}

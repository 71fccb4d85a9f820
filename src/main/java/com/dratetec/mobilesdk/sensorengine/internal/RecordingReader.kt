/*
 * Declares a closeable reader of recorded data: open may throw FileNotFoundException or
 * UnsupportedEncodingException, readHeader returns a RecordingHeader, and readData returns a
 * nullable RecordedData.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordingHeader
import java.io.Closeable
import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException

interface RecordingReader : Closeable {
    @Throws(FileNotFoundException::class, UnsupportedEncodingException::class)
    fun open()
    fun readHeader(): RecordingHeader
    fun readData(): RecordedData?
}

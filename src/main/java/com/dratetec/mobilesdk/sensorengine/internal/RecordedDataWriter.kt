package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedData
import java.io.Closeable

/**
 * A closeable writer for recorded data.
 */
interface RecordedDataWriter : Closeable {
    /**
     * Writes one record; callers close the writer when finished.
     */
    fun write(data: RecordedData)
    fun flush()
}

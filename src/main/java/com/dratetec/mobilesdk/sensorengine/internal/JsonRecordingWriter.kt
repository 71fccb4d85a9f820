/*
 * Streams a recording to a content URI as UTF-8 JSON shaped {"header": ..., "data": [...]}. Calls
 * must come in this order: flush once, then write for each record, then close. Gson's JsonWriter
 * rejects names or values that arrive out of structural order.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.ContentResolver
import android.net.Uri
import com.google.gson.Gson
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordingHeader
import java.io.BufferedWriter

class JsonRecordingWriter(
    contentResolver: ContentResolver,
    private val gson: Gson,
    uri: Uri,
    private val fileHeader: RecordingHeader
) : RecordedDataWriter {

    /**
     * The output stream is opened here at construction, and a null stream from the resolver makes
     * requireNotNull throw IllegalArgumentException.
     */
    private val jsonWriter = gson.newJsonWriter(BufferedWriter(requireNotNull(contentResolver.openOutputStream(uri)).writer(Charsets.UTF_8)))

    // Opens the root object, writes the header and starts the "data" array.
    override fun flush() {
        jsonWriter.beginObject()
        jsonWriter.name("header").jsonValue(requireNotNull(gson.toJson(fileHeader)))
        jsonWriter.name("data").beginArray()
    }

    /**
     * Each record is serialized to a string by Gson and then inserted as raw JSON into the open
     * data array.
     */
    override fun write(data: RecordedData) {
        jsonWriter.jsonValue(requireNotNull(gson.toJson(data)))
    }

    /**
     * Ends the array and the root object before closing the writer, which also closes the
     * underlying stream.
     */
    override fun close() {
        jsonWriter.endArray()
        jsonWriter.endObject()
        jsonWriter.close()
    }
}

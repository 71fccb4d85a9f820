/*
 * Streams a recorded sensors JSON document from a content Uri one entry at a time instead of
 * loading it whole. open must run first: it wraps the stream in a Gson JsonReader, parses and
 * checks the header, and leaves the reader inside the data array. Each readData call then decodes
 * one array element into a RecordedData and returns null at the array's end. close releases the
 * reader.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.ContentResolver
import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.Payload
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.PayloadType
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedActivityRecognitionResultData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedDisplayStateData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedGeofencingEventData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedLocationData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedPhoneData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedSensorData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedTriggerEventData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordedUnknownData
import com.dratetec.mobilesdk.sensorengine.internal.playback.model.RecordingHeader
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * Recording playback reader that reads a recorded sensors JSON file from [uri] and can be used
 * to feed the data for play back.
 *
 * Note: this implementation doesn't load the full data into memory but reads one entry after
 * another.
 *
 * def open() - must be called to open and parse the header
 * def readHeader() - returns the parsed header
 * def readData() - reads the next data entry
 * def close() - close the recording sensors file
 *
 */
class RecordingPlaybackReader(
  private val contentResolver: ContentResolver,
  private val gson: Gson,
  private val uri: Uri
) : RecordingReader {
  private lateinit var reader: JsonReader
  /**
   * Both lateinit fields are set only by open, so calling readHeader or readData before open
   * throws UninitializedPropertyAccessException.
   */
  private lateinit var header: RecordingHeader

  override fun open() {
    // requireNotNull throws IllegalArgumentException when the resolver returns null for the Uri.
    val inputStream = requireNotNull(contentResolver.openInputStream(uri))
    reader = gson.newJsonReader(BufferedReader(InputStreamReader(inputStream, "UTF-8")))

    reader.beginObject()

    // The top-level object must list header first and data second; any other key order fails with
    // an IOException.
    var name = reader.nextName()
    if (name != "header") throw IOException("expected header but got $name")
    header = gson.fromJson(reader, RecordingHeader::class.java)

    if (readHeader().platform != "Android") {
      throw IllegalStateException("Cannot play back a file from platform: ${readHeader().platform}")
    }
    if (readHeader().version != 1) {
      throw IllegalStateException("Version of playback file (${readHeader().version}) is not supported! The actual version is 1")
    }

    name = reader.nextName()
    if (name != "data") throw IOException("expected data but got $name")
    // The reader now sits just before the first data element, which is where readData expects it.
    reader.beginArray()
  }

  override fun readHeader(): RecordingHeader {
    return header
  }

  override fun readData(): RecordedData? {
    // Checking for END_ARRAY first ends playback cleanly; nothing after the array is ever read.
    if (reader.peek() == JsonToken.END_ARRAY) return null

    val data = gson.fromJson<JsonObject>(reader, JsonObject::class.java)

    // A missing recordedMillis key yields a null element, and asLong then throws.
    val recordedTimeMillis = data["recordedMillis"].asLong
    val payload = data.getAsJsonObject("payload")

    // Gson gives null for a missing or unrecognised type value, which the when below treats as
    // UNKNOWN.
    val payloadType = gson.fromJson(payload["type"], PayloadType::class.java)

    val playbackData: Payload = when (payloadType) {
      // Null and UNKNOWN both map to RecordedUnknownData, so such entries still return a result
      // instead of throwing.
      null, PayloadType.UNKNOWN -> RecordedUnknownData
      PayloadType.SENSOR -> gson.fromJson(payload, RecordedSensorData::class.java)
      PayloadType.LOCATION -> gson.fromJson(payload, RecordedLocationData::class.java)
      PayloadType.ACTIVITY_RECOGNITION_RESULT -> gson.fromJson(payload, RecordedActivityRecognitionResultData::class.java)
      PayloadType.TRIGGER_EVENT -> gson.fromJson(payload, RecordedTriggerEventData::class.java)
      PayloadType.GEOFENCING_EVENT -> gson.fromJson(payload, RecordedGeofencingEventData::class.java)
      PayloadType.PHONE -> gson.fromJson(payload, RecordedPhoneData::class.java)
      PayloadType.DISPLAY_STATE -> gson.fromJson(payload, RecordedDisplayStateData::class.java)
    }

    return RecordedData(recordedTimeMillis, playbackData)
  }

  override fun close() {
    // Closing the JsonReader also closes the wrapped readers and the input stream.
    reader.close()
  }
}

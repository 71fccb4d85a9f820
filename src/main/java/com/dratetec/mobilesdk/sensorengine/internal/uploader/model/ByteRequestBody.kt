package com.dratetec.mobilesdk.sensorengine.internal.uploader.model

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * The array is kept by reference, so changing it before the request is sent changes the uploaded
 * body.
 */
internal class ByteRequestBody(private val byteArray: ByteArray) : RequestBody() {

    override fun contentType(): MediaType? {
        // Specify the content type for msgpack data
        return "application/x-msgpack".toMediaTypeOrNull()
    }

    /**
     * Every call writes the whole array, so a rewritten request sends identical bytes.
     */
    override fun writeTo(sink: BufferedSink) {
        // Write the byte array to the sink (output stream)
        sink.write(byteArray)
    }
}

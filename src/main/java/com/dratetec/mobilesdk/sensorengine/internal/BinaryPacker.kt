/*
 * Contract for packing an UploadChunk into bytes, optionally with fixed float encoding; packing
 * may throw IOException.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadChunk
import java.io.IOException

interface BinaryPacker {
    @Throws(IOException::class)
    fun pack(chunk: UploadChunk, useFixedFloatEncodingPacker: Boolean): ByteArray
}

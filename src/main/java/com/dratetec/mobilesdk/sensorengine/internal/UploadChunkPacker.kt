/*
 * Turns an UploadChunk into bytes, or null; a flag selects fixed float encoding.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadChunk

interface UploadChunkPacker {
    fun pack(uploadChunk: UploadChunk, useFixedFloatEncodingPacker: Boolean): ByteArray?
}

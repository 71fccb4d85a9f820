/*
 * Packs an UploadChunk into bytes with BinaryPacker; any failure is logged and yields null instead
 * of throwing.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadChunk

internal class UploadChunkSerializer(
    private val packer: BinaryPacker,
) : UploadChunkPacker {
    override fun pack(
        uploadChunk: UploadChunk,
        fixedFloat: Boolean,
    ): ByteArray? = runCatching {
        packer.pack(uploadChunk, fixedFloat)
    }.onFailure {
        // The log entry carries the map from UploadChunk.toCountMap, with the fixedFloat flag
        // added under use_fixed_float.
        logError(
            this::class.java.simpleName,
            SensorLogger.instance,
            "Serialization failure",
            UploadChunk.toCountMap(uploadChunk) + ("use_fixed_float" to fixedFloat.toString()),
            it,
        )
    }.getOrNull()
}

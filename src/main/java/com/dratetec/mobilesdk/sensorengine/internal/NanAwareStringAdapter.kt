/*
 * Overrides only string packing. Any value other than the exact, case-sensitive "NaN" is packed
 * unchanged as a MessagePack string.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import java.io.IOException
import org.msgpack.core.MessagePacker

/**
 * Serializer that writes the string "NaN" as a NaN double.
 */
internal class NanAwareStringAdapter(
    packer: MessagePacker,
) : JsonPackingSerializer(packer) {
    @Throws(IOException::class)
    override fun writeString(
        packer: MessagePacker,
        value: String,
    ) {
        // Because the match is exact, "nan" or " NaN" stay strings.
        if (value == "NaN") {
            packer.packDouble(Double.NaN)
        } else {
            packer.packString(value)
        }
    }

    companion object
}

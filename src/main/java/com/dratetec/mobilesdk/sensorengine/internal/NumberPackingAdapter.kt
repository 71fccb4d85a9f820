package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.JsonPrimitive
import java.io.IOException
import org.msgpack.core.MessagePacker

/**
 * Custom number adapter. If the name is listed in [DataTypeNames.coordinateNames],
 * the value is packed as [Double].
 * Otherwise the value is packed as [Long].
 */
internal class NumberPackingAdapter(packer: MessagePacker) : JsonPackingSerializer(packer) {
    @Throws(IOException::class)
    override fun writeNumber(packer: MessagePacker, name: String?, value: JsonPrimitive) {
        if (DataTypeNames.coordinateNames.contains(name)) {
            packer.packDouble(value.asDouble)
        } else {
            // Non-coordinate values lose any fraction, so 3.7 packs as 3. Only coordinate names
            // keep their decimals.
            packer.packLong(value.asLong)
        }
    }

    companion object {
        @JvmField
        val DEFAULT_WRITER: PackerFactory =
            PackerFactory { packer -> NumberPackingAdapter(packer) }
    }
}

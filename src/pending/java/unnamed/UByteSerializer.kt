/*
 * Serializes UByte as an inline value carried by a signed Byte.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UByteSerializer : KSerializer<UByte> {

    override val descriptor: SerialDescriptor = createDescriptor(
        serialName = "kotlin.UByte",
        primitiveSerializer = Byte.serializer()
    )

    override fun deserialize(decoder: Decoder) =
        decoder.decodeInline(descriptor).decodeByte().toUByte()

    /**
     * toByte keeps the bit pattern, so 200u is written as -56, and toUByte in deserialize turns
     * -56 back into 200.
     */
    override fun serialize(encoder: Encoder, value: UByte) =
        encoder.encodeInline(descriptor).encodeByte(value.toByte())
}

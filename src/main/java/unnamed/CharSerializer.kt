/*
 * Serializes a Char as a primitive CHAR value. It hands the value straight to the encoder and
 * reads it back from the decoder with no conversion.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object CharSerializer : KSerializer<Char> {
    /**
     * Formats see a primitive CHAR kind under the serial name kotlin.Char.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlin.Char", PrimitiveKind.CHAR)

    override fun serialize(encoder: Encoder, value: Char): Unit = encoder.encodeChar(value)

    override fun deserialize(decoder: Decoder): Char = decoder.decodeChar()

}

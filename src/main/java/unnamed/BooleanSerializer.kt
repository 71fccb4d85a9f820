/*
 * Describes Kotlin booleans to kotlinx.serialization as a primitive BOOLEAN kind named
 * kotlin.Boolean. It writes and reads each value with one direct encodeBoolean or decodeBoolean
 * call and does no conversion of its own.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for Kotlin `Boolean` values.
 */
internal object BooleanSerializer : KSerializer<Boolean> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlin.Boolean", PrimitiveKind.BOOLEAN)

    override fun serialize(encoder: Encoder, value: Boolean) {
        encoder.encodeBoolean(value)
    }

    override fun deserialize(decoder: Decoder): Boolean = decoder.decodeBoolean()
}

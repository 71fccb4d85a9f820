/*
 * Serializes document keys as plain strings by delegating to the built-in String serializer, but
 * serialize throws BsonSerializationException for any key containing a NUL character, while
 * deserialize accepts input unchecked.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.mongodb.kbson.BsonSerializationException

internal object BsonDocumentKeySerializer : KSerializer<String> {
    private val DESCRIPTOR: SerialDescriptor = PrimitiveSerialDescriptor("BsonDocumentKey", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): String = String.serializer().deserialize(decoder)

    override fun serialize(
        encoder: Encoder,
        value: String,
    ) {
        // BSON stores keys as NUL-terminated strings, so an embedded U+0000 would cut the key
        // short.
        if (value.contains('\u0000')) {
            throw BsonSerializationException("Contains null byte")
        }
        String.serializer().serialize(encoder, value)
    }

    override val descriptor: SerialDescriptor
        get() = DESCRIPTOR
}

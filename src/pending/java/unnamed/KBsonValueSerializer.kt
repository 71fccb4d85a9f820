/*
 * Serializes org.mongodb.kbson.a values only through BSON encoders and decoders, and rejects any
 * other format with a SerializationException. Encoding goes to a serializer built from
 * KIllegalSerializer, and this object reuses that serializer's descriptor. Decoding calls
 * KIllegalSerializer directly and unwraps its value.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object KBsonValueSerializer : KSerializer<org.mongodb.kbson.a> {
    private val delegateSerializer = serializerOf(KIllegalSerializer)
    override val descriptor: SerialDescriptor = delegateSerializer.descriptor

    override fun deserialize(decoder: Decoder): org.mongodb.kbson.a {
        return if (decoder is BsonDecoder) {
            KIllegalSerializer.deserialize(decoder).value
        } else {
            // Any decoder that is not a BsonDecoder fails here, naming the decoder in the message.
            throw SerializationException("Unknown decoder type: $decoder")
        }
    }

    override fun serialize(encoder: Encoder, value: org.mongodb.kbson.a) {
        // Serialization only forwards to encodeValue, so both entry points share the same encoder
        // check.
        encodeValue(encoder, value)
    }

    fun encodeValue(encoder: Encoder, value: org.mongodb.kbson.a) {
        if (encoder is BsonEncoder) {
            delegateSerializer.serialize(encoder, value)
        } else {
            throw SerializationException("Unknown encoder type: $encoder")
        }
    }
}

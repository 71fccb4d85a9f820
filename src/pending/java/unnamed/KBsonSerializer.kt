/*
 * Serializes g values only through BSON encoders and decoders and throws SerializationException
 * for any other format. Encoding goes through a serializer combined from the document-key and
 * value serializers, which also supplies the descriptor. Decoding reads a BSON value and calls p()
 * on it.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.mongodb.kbson.g

internal object KBsonSerializer : KSerializer<g> {
    private val serializer =
        combinedSerializer(BsonDocumentKeySerializer, BsonValueSerializer)

    override val descriptor = serializer.descriptor

    override fun deserialize(decoder: Decoder): g = when (decoder) {
        is BsonDecoder -> BsonValueSerializer.deserialize(decoder).p()
        else -> throw SerializationException("Unknown decoder type: $decoder")
    }

    override fun serialize(encoder: Encoder, value: g) = when (encoder) {
        is BsonEncoder -> serializer.serialize(encoder, value)
        else -> throw SerializationException("Unknown encoder type: $encoder")
    }
}

/*
 * Serializes BsonNull only through BSON encoders and decoders and throws SerializationException
 * for any other format. It borrows JsonNull's descriptor and null reader, then always returns the
 * BsonNull singleton.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonNull
import org.mongodb.kbson.BsonNull

object BsonNullSerializer : KSerializer<BsonNull> {
    private val nullSerializer = JsonNull.serializer()
    override val descriptor = nullSerializer.descriptor

    override fun deserialize(decoder: Decoder): BsonNull {
        if (decoder is BsonDecoder) nullSerializer.deserialize(decoder)
        else throw SerializationException("Unknown decoder type: $decoder")
        return BsonNull
    }

    private fun writeNull(encoder: Encoder, value: BsonNull) {
        if (encoder is BsonEncoder) encoder.encodeNull()
        else throw SerializationException("Unknown encoder type: $encoder")
    }

    override fun serialize(encoder: Encoder, value: BsonNull) {
        writeNull(encoder, value)
    }
}

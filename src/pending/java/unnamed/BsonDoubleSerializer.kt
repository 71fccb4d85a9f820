/*
 * Serializes BsonDouble to and from JSON only, as an object with a single "$numberDouble" string
 * field. Both directions delegate to the generated serializer of a private wrapper class, whose
 * descriptor this object also exposes. Any encoder or decoder that is not JSON-based causes a
 * SerializationException.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import org.mongodb.kbson.BsonDouble

object BsonDoubleSerializer : KSerializer<BsonDouble> {
    internal val serializer = BsonValueJson.serializer()

    override val descriptor: SerialDescriptor =
        serializer.descriptor

    override fun deserialize(decoder: Decoder): BsonDouble {
        if (decoder is JsonDecoder) {
            // Decodes the wrapper object first, then converts its string field.
            return serializer.deserialize(decoder).toBsonDouble()
        } else {
            throw SerializationException("Unknown decoder type: $decoder")
        }
    }

    override fun serialize(encoder: Encoder, value: BsonDouble) {
        if (encoder is JsonEncoder) {
            encoder.serializeBsonValue(value)
        } else {
            throw SerializationException("Unknown encoder type: $encoder")
        }
    }

    private fun JsonEncoder.serializeBsonValue(value: BsonDouble) {
        serializer.serialize(this, BsonValueJson(value))
    }

    @Serializable
    private data class BsonValueJson(
        @SerialName("\$numberDouble") val data: String
    ) {
        constructor(value: BsonDouble) : this(value.G().toString())

        fun toBsonDouble(): BsonDouble {
            return BsonDouble(data.toDouble())
        }
    }
}

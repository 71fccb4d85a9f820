/*
 * Converts the BSON undefined value to and from the JSON object {"$undefined": true} with
 * kotlinx.serialization. Both directions go through the private BsonValueJson wrapper, and this
 * serializer also takes its descriptor from that wrapper. Only JSON encoders and decoders are
 * accepted, and any other format throws SerializationException. When decoding, the wrapper is
 * built from the parsed data, so its check decides whether the result can become the BsonUndefined
 * singleton.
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
import org.mongodb.kbson.BsonUndefined

object BsonUndefinedSerializer : KSerializer<BsonUndefined> {
    override val descriptor: SerialDescriptor = BsonValueJson.serializer().descriptor

    override fun serialize(encoder: Encoder, value: BsonUndefined) {
        when (encoder) {
            is JsonEncoder -> BsonValueJson.serializer()
                .serialize(encoder, BsonValueJson(true))
            else -> throw SerializationException("Unknown encoder type: $encoder")
        }
    }

    override fun deserialize(decoder: Decoder): BsonUndefined {
        return when (decoder) {
            is JsonDecoder -> BsonValueJson.serializer()
                .deserialize(decoder)
                .toBsonValue()
            else -> throw SerializationException("Unknown decoder type: $decoder")
        }
    }

    @Serializable
    @SerialName("org.mongodb.kbson.serialization.BsonUndefinedSerializer.BsonValueJson")
    private data class BsonValueJson(
        @SerialName("\$undefined")
        val data: Boolean
    ) {
        /**
         * The check also runs on decode, so {"$undefined": false} fails with
         * IllegalArgumentException instead of producing BsonUndefined.
         */
        init {
            if (!data) {
                throw IllegalArgumentException("Undefined must equal true")
            }
        }

        fun toBsonValue() = BsonUndefined
    }
}

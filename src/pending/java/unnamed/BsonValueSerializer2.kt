/*
 * Serializes the kbson type r through the BsonValueJson wrapper, which keeps r's F() string under
 * the "$symbol" name. Both directions accept only BSON decoders and encoders. Any other format
 * throws SerializationException. The descriptor is borrowed from the wrapper, so the declared
 * shape matches what is written.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.mongodb.kbson.r

object BsonValueSerializer2 : KSerializer<r> {
    val bsonValueJsonSerializer = BsonValueJson.serializer()

    override val descriptor: SerialDescriptor = bsonValueJsonSerializer.descriptor

    override fun deserialize(decoder: Decoder): r {
        return when (decoder) {
            is BsonDecoder -> {
                bsonValueJsonSerializer.deserialize(decoder).toBsonValue()
            }
            else -> throw SerializationException("Unknown decoder type: $decoder")
        }
    }

    override fun serialize(encoder: Encoder, value: r) {
        when (encoder) {
            is BsonEncoder -> {} // no-op
            else -> throw SerializationException("Unknown encoder type: $encoder")
        }
        // Reached only with a BsonEncoder, because the else branch above throws first.
        bsonValueJsonSerializer.serialize(encoder, BsonValueJson(value))
    }

    @Serializable
    @SerialName("org.mongodb.kbson.serialization.BsonSymbolSerializer.BsonValueJson")
    data class BsonValueJson(
        @SerialName("\$symbol") val data: String
    ) {
        /**
         * Builds the wrapper from r's F() string, and toBsonValue reverses this by passing data
         * back to r's constructor.
         */
        constructor(value: r) : this(value.F())
        fun toBsonValue(): r = r(data)
    }
}

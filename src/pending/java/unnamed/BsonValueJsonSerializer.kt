/*
 * Serializes BsonDecimal128 values as a JSON object with one string field under the key
 * $numberDecimal, going through the private BsonValueJson wrapper. Both directions accept only the
 * JSON format's own encoder and decoder, and they throw SerializationException for any other.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object BsonValueJsonSerializer : KSerializer<org.mongodb.kbson.BsonDecimal128> {

    /**
     * Reusing the wrapper's descriptor makes the format treat the value as that one-field object.
     */
    override val descriptor: SerialDescriptor = BsonValueJson.serializer().descriptor

    @Serializable
    @SerialName("org.mongodb.kbson.serialization.BsonDecimal128Serializer.BsonValueJson")
    private data class BsonValueJson(
        @SerialName("\$numberDecimal") val data: String
    ) {
        /**
         * Stores the string form of what H() returns, and toBsonValue hands that stored string to
         * b.
         */
        constructor(bsonValue: org.mongodb.kbson.BsonDecimal128) : this(bsonValue.H().toString())

        fun toBsonValue(): org.mongodb.kbson.BsonDecimal128 = org.mongodb.kbson.BsonDecimal128.b(this.data)
    }

    private val serializer: KSerializer<BsonValueJson> = BsonValueJson.serializer()

    override fun deserialize(decoder: Decoder): org.mongodb.kbson.BsonDecimal128 {
        if (decoder !is JsonFormatDecoder) {
            throw SerializationException("Unknown decoder type: $decoder")
        }
        return serializer.deserialize(decoder).toBsonValue()
    }

    fun encodeBsonValue(encoder: Encoder, value: org.mongodb.kbson.BsonDecimal128) {
        if (encoder !is JsonFormatEncoder) {
            throw SerializationException("Unknown encoder type: $encoder")
        }

        val content = BsonValueJson(value)
        return serializer.serialize(encoder, content)
    }

    override fun serialize(encoder: Encoder, value: org.mongodb.kbson.BsonDecimal128) {
        // serialize only forwards here, so the encoder check in encodeBsonValue runs on every
        // call.
        encodeBsonValue(encoder, value)
    }
}

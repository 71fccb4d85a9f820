/*
 * Serializes BsonBinary with kotlinx.serialization as a JSON object holding a "$binary" member
 * with base64 data and a hex subtype. Encoding wraps the value in BsonValueJson and delegates to
 * its generated serializer, and decoding reads that wrapper and rebuilds the BsonBinary. Only JSON
 * encoders and decoders are accepted, and any other format throws SerializationException.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.mongodb.kbson.BsonBinary

object BsonValueSerializer3 : KSerializer<BsonBinary> {
    private val bsonValueJsonSerializer =
        BsonValueJson.serializer()

    /**
     * Reusing the wrapper's descriptor means formats see exactly the structure that the delegated
     * serializer writes and reads.
     */
    override val descriptor: SerialDescriptor = bsonValueJsonSerializer.descriptor

    override fun deserialize(decoder: Decoder) = deserializeBsonValue(decoder)

    private fun deserializeBsonValue(decoder: Decoder): BsonBinary =
        when (decoder) {
            is JsonDecoder -> bsonValueJsonSerializer.deserialize(decoder).toBsonValue()
            else -> throw SerializationException("Unknown decoder type: $decoder")
        }

    override fun serialize(
        encoder: Encoder,
        value: BsonBinary,
    ) = serializeBsonValue(encoder, value)

    private fun serializeBsonValue(
        encoder: Encoder,
        value: BsonBinary,
    ) {
        when (encoder) {
            is JsonEncoder ->
                bsonValueJsonSerializer.serialize(encoder, BsonValueJson(value))
            else -> throw SerializationException("Unknown encoder type: $encoder")
        }
    }

    @Serializable
    @SerialName("org.mongodb.kbson.serialization.BsonBinarySerializer.BsonValueJson")
    internal data class BsonValueJson(
        @SerialName("\$binary")
        val data: BsonValueData,
    ) {
        /**
         * The type byte becomes a hex string and the payload a base64 string.
         */
        constructor(
            value: BsonBinary,
        ) : this(
            BsonValueData(
                base64 = Base64Codec.encodeToString(value.data),
                subType = HexCodec.encode(byteArrayOf(value.type)),
            ),
        )

        /**
         * Reverses the constructor: subType "80" parses as 128 and narrows to the byte -128. Text
         * that is not hex makes toInt throw NumberFormatException.
         */
        fun toBsonValue() =
            BsonBinary(
                data.subType.toInt(16).toByte(),
                Base64Codec.decodeFromString(data.base64),
            )
    }

    @Serializable
    @SerialName("org.mongodb.kbson.serialization.BsonBinarySerializer.BsonValueData")
    internal data class BsonValueData(
        val base64: String,
        val subType: String,
    )
}

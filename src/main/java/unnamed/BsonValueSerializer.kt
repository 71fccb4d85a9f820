/*
 * Converts a BsonRegularExpression to and from JSON of the shape {"$regularExpression":
 * {"pattern": ..., "options": ...}} using kotlinx.serialization, and accepts only JSON encoders
 * and decoders. When writing, the value is wrapped in BsonValueJson, which nests a BsonValueData,
 * and the wrapper's generated serializer writes it. When reading, that wrapper is decoded first
 * and then turned back into a regular expression. Every path builds a BsonValueData, so its
 * null-character check applies both ways.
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
import org.mongodb.kbson.BsonRegularExpression
import org.mongodb.kbson.BsonSerializationException

/**
 * Mirrors org.mongodb.kbson.serialization.BsonRegularExpressionSerializer.
 */
object BsonValueSerializer : KSerializer<BsonRegularExpression> {
    /**
     * The wrapper's generated serializer handles the fields, so the descriptor below is taken from
     * it and describes the nested JSON shape.
     */
    private val serializer = BsonValueJson.serializer()

    override val descriptor: SerialDescriptor get() = serializer.descriptor

    override fun deserialize(decoder: Decoder): BsonRegularExpression {
        // Any non-JSON format, such as CBOR or ProtoBuf, ends up in the SerializationException
        // branch.
        return if (decoder is JsonDecoder) {
            serializer.deserialize(decoder).toBsonValue()
        } else {
            throw SerializationException("Unknown decoder type: $decoder")
        }
    }

    fun serializeBsonValue(encoder: Encoder, value: BsonRegularExpression) {
        if (encoder is JsonEncoder) {
            serializer.serialize(encoder, BsonValueJson(value))
        } else {
            throw SerializationException("Unknown encoder type: $encoder")
        }
    }

    override fun serialize(encoder: Encoder, value: BsonRegularExpression) {
        serializeBsonValue(encoder, value)
    }

    @Serializable
    @SerialName("org.mongodb.kbson.serialization.BsonRegularExpressionSerializer.BsonValueJson")
    data class BsonValueJson(
        @SerialName("\$regularExpression") val data: BsonValueData
    ) {
        /**
         * Builds BsonValueData from the regex's pattern and options, so the null-character check
         * runs before anything is encoded.
         */
        constructor(bsonValue: BsonRegularExpression) : this(BsonValueData(bsonValue.pattern, bsonValue.options))

        fun toBsonValue(): BsonRegularExpression {
            return BsonRegularExpression(data.pattern, data.options)
        }
    }

    @Serializable
    @SerialName("org.mongodb.kbson.serialization.BsonRegularExpressionSerializer.BsonValueData")
    data class BsonValueData(val pattern: String, val options: String) {
        init {
            val nullChar = '\u0000'
            if (pattern.contains(nullChar)) {
                val message = """Invalid key: 'pattern' contains null byte: $pattern"""
                throw BsonSerializationException(message)
            }
            if (options.contains(nullChar)) {
                val message = """Invalid key: 'options' contains null byte: $options"""
                throw BsonSerializationException(message)
            }
        }
    }
}

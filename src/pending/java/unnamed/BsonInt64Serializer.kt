package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.mongodb.kbson.BsonInt64

/**
 * [KSerializer] for [BsonInt64] that reads and writes the value in its Extended JSON form,
 * an object with a single `$numberLong` string field. Other decoders and encoders are rejected.
 */
public object BsonInt64Serializer : KSerializer<BsonInt64> {
    /**
     * The descriptor is the wrapper's, so the serial form is an object with one `$numberLong`
     * field, not a bare long.
     */
    private val serializer: KSerializer<BsonValueJson> = BsonValueJson.serializer()
    override val descriptor = serializer.descriptor

    override fun deserialize(decoder: Decoder): BsonInt64 {
        // Any decoder other than b44 is rejected with SerializationException before any input is
        // read.
        if (decoder !is b44) {
            throw SerializationException("Unknown decoder type: $decoder")
        }
        return serializer.deserialize(decoder).toBsonValue()
    }

    override fun serialize(encoder: Encoder, value: BsonInt64) {
        if (encoder !is n44) {
            throw SerializationException("Unknown encoder type: $encoder")
        }
        serializer.serialize(encoder, BsonValueJson(value))
    }

    /**
     * Wrapper holding the Extended JSON representation of the value.
     */
    @Serializable
    @SerialName("org.mongodb.kbson.serialization.BsonInt64Serializer.BsonValueJson")
    private data class BsonValueJson(
            @SerialName("\$numberLong")
            val data: String
    ) {

        /**
         * Written as a decimal string, e.g. 42 becomes {"$numberLong": "42"}.
         */
        constructor(value: BsonInt64) : this(
                data = value.G().toString()
        )

        /**
         * toLong throws NumberFormatException for non-numeric text or values outside the Long
         * range, e.g. "9223372036854775808".
         */
        fun toBsonValue(): BsonInt64 {
            return BsonInt64(
                    data.toLong()
            )
        }
    }
}

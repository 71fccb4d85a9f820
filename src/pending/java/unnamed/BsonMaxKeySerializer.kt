package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.mongodb.kbson.BsonMaxKey

/**
 * [KSerializer] for the Json representation of `{ "$maxKey": 1 }` for [BsonMaxKey].
 */
object BsonMaxKeySerializer : KSerializer<BsonMaxKey> {

    /**
     * Descriptor taken from the surrogate, so the declared shape matches what is actually written
     * and read.
     */
    override val descriptor: SerialDescriptor = BsonValueJson.serializer().descriptor
    private val serializer = BsonValueJson.serializer()

    /**
     * Goes through writeValue so the encoder type check also applies here.
     */
    override fun serialize(encoder: Encoder, value: BsonMaxKey) =
        writeValue(encoder, value)

    override fun deserialize(decoder: Decoder): BsonMaxKey {
        // Only JsonFormatDecoder is accepted; any other decoder throws SerializationException.
        if (decoder !is JsonFormatDecoder) {
            throw SerializationException("Unknown decoder type: $decoder")
        }

        // Building the surrogate runs its init check, so {"$maxKey": 2} fails before toBsonValue
        // is reached.
        return serializer.deserialize(decoder).toBsonValue()
    }

    fun writeValue(encoder: Encoder, value: BsonMaxKey) {
        if (encoder !is JsonFormatEncoder) {
            throw SerializationException("Unknown encoder type: $encoder")
        }
        // Always writes 1, whatever value is passed, since BsonMaxKey carries no data of its own.
        serializer.serialize(encoder, BsonValueJson(1))
    }

    /**
     * [BsonValueJson] is the Json surrogate `{ "$maxKey": data }` used to serialize [BsonMaxKey].
     *
     * @property data The `$maxKey` value; only 1 is valid.
     */
    @Serializable
    @SerialName("org.mongodb.kbson.serialization.BsonMaxKeySerializer.BsonValueJson")
    data class BsonValueJson(@SerialName("\$maxKey") private val data: Int) {
        /**
         * Rejects any value other than 1.
         */
        init {
            // Any other number fails with IllegalArgumentException, both on construction and
            // during decoding.
            require(data == 1) { "maxKey must equal 1" }
        }

        /**
         * [toBsonValue] converts this surrogate to its [BsonMaxKey] value.
         *
         * @return The [BsonMaxKey] instance.
         */
        fun toBsonValue(): BsonMaxKey = BsonMaxKey
    }
}

/*
 * Serializes BsonInt32 through a wrapper whose single field, named $numberInt, holds the number as
 * a string. Both directions work only with the BSON encoder and decoder and throw
 * SerializationException for any other format. The descriptor is taken from the wrapper's
 * serializer, so the declared shape matches what is written.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.mongodb.kbson.BsonInt32

internal object BsonInt32Serializer : KSerializer<BsonInt32> {
    private val bsonValueJsonSerializer = BsonValueJson.serializer()

    override val descriptor: SerialDescriptor = bsonValueJsonSerializer.descriptor

    override fun deserialize(decoder: Decoder): BsonInt32 {
        if (decoder !is BsonDecoder) throw SerializationException("Unknown decoder type: $decoder")
        return bsonValueJsonSerializer.deserialize(decoder).toBsonInt32()
    }

    override fun serialize(encoder: Encoder, value: BsonInt32) {
        if (encoder !is BsonEncoder) throw SerializationException("Unknown encoder type: $encoder")

        bsonValueJsonSerializer.serialize(encoder, BsonValueJson(value))
    }

    @Serializable
    @SerialName("org.mongodb.kbson.serialization.BsonInt32Serializer.BsonValueJson")
    data class BsonValueJson(
        @SerialName("\$numberInt")
        val data: String
    ) {
        constructor(value: BsonInt32) : this(value.G().toString())

        /**
         * data.toInt() throws NumberFormatException when the string is not a base-10 Int, such as
         * "12.5".
         */
        fun toBsonInt32() = BsonInt32(data.toInt())
    }
}

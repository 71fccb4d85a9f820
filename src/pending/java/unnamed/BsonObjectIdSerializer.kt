/*
 * Converts BsonObjectId values to and from a wrapper object with one string field, letting the
 * wrapper's generated serializer do the work in both directions. serialize and deserialize first
 * check for the Bson encoder or decoder and throw SerializationException for any other kind, so
 * using it with another format fails at runtime.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

import org.mongodb.kbson.BsonObjectId

/**
 * Serializes [BsonObjectId] as an object holding its value under `$oid`.
 *
 * Only Bson encoders and decoders are supported.
 */
object BsonObjectIdSerializer : KSerializer<BsonObjectId> {

    private val wrapperSerializer = BsonValueJson.serializer()

    /**
     * Reusing the wrapper's descriptor makes the declared shape match what is actually written and
     * read.
     */
    override val descriptor: SerialDescriptor = wrapperSerializer.descriptor

    override fun deserialize(decoder: Decoder): BsonObjectId =
        if (decoder is BsonDecoder) {
            wrapperSerializer.deserialize(decoder).toBsonObjectId()
        } else {
            throw SerializationException("Unknown decoder type: $decoder")
        }

    override fun serialize(
        encoder: Encoder,
        value: BsonObjectId
    ) = if (encoder is BsonEncoder) {
        wrapperSerializer.serialize(encoder, BsonValueJson(value))
    } else {
        throw SerializationException("Unknown encoder type: $encoder")
    }

    @Serializable
    @SerialName("org.mongodb.kbson.serialization.BsonObjectIdSerializer.BsonValueJson")
    private data class BsonValueJson(@SerialName("\$oid") val data: String) {
        /**
         * serialize builds the wrapper through this constructor; toBsonObjectId reverses it for
         * deserialize.
         */
        constructor(value: BsonObjectId) : this(value.H())
        fun toBsonObjectId(): BsonObjectId = BsonObjectId.a(data)
    }

}

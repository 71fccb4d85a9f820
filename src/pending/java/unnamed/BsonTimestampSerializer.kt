/*
 * Converts BsonTimestamp values to and from a wrapper shaped as {"$timestamp": {"t": ..., "i":
 * ...}}, handing the actual work and the descriptor to the wrapper's generated serializer. Each
 * direction first checks that it has a Bson decoder or encoder and throws SerializationException
 * otherwise. serialize only forwards to encodeValue.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.mongodb.kbson.BsonTimestamp

internal object BsonTimestampSerializer: KSerializer<BsonTimestamp> {


    private val wrappedSerializer: KSerializer<BsonValueJson> = BsonValueJson.serializer()

    /**
     * Reusing the wrapper's descriptor means the format sees the nested $timestamp object
     * structure.
     */
    override val descriptor: SerialDescriptor = this.wrappedSerializer.descriptor

    override fun deserialize(decoder: Decoder): BsonTimestamp {
        // Only a BsonDecoder passes, so any other decoder fails before anything is read.
        when(decoder) {
            is BsonDecoder -> Unit
            else -> throw SerializationException("Unknown decoder type: $decoder")
        }
        return wrappedSerializer.deserialize(decoder).toBsonTimestamp()
    }

    fun encodeValue(encoder: Encoder, value: BsonTimestamp) {
        // Only a BsonEncoder passes, so any other encoder fails before anything is written.
        when(encoder) {
            is BsonEncoder -> Unit
            else -> throw SerializationException("Unknown encoder type: $encoder")
        }

        wrappedSerializer.serialize(encoder, BsonValueJson(value))
    }

    override fun serialize(encoder: Encoder, value: BsonTimestamp) {
        encodeValue(encoder, value)
    }

    @Serializable
    @SerialName("org.mongodb.kbson.serialization.BsonTimestampSerializer.BsonValueJson")
    private data class BsonValueJson(
        @SerialName("\$timestamp")
        val data: BsonValueData
    ) {
        constructor(value: BsonTimestamp): this(
            BsonValueData(value.H().toUInt(), value.G().toUInt())
        )

        /**
         * toInt reinterprets the unsigned fields, so a value above Int.MAX_VALUE turns negative,
         * for example 4294967295u becomes -1.
         */
        fun toBsonTimestamp(): BsonTimestamp = BsonTimestamp(
            data.time.toInt(),
            data.inc.toInt(),
        )

    }

    /**
     * Its serial names "t" and "i" become the keys inside the $timestamp object.
     */
    @Serializable
    @SerialName("org.mongodb.kbson.serialization.BsonTimestampSerializer.BsonValueData")
    private data class BsonValueData(
        @SerialName("t")
        val time: UInt,
        @SerialName("i")
        val inc: UInt,
    )

}

/*
 * Wraps a non-null serializer so null values can pass too. Serializing a non-null value makes two
 * encoder calls, the second with the wrapped serializer; null makes a single other call.
 * Deserializing branches on a decoder check.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A serializer that can serialize a type or `null`.
 *
 * @param serializer The not-null serializer.
 */
class NullableSerializer(val serializer: KSerializer<Any>) : KSerializer<Any?> {

    override val descriptor: SerialDescriptor = NullableSerialDescriptor(serializer.descriptor)
    override fun deserialize(decoder: Decoder): Any? {
        return if (decoder.E()) {
            decoder.z(serializer)
        } else {
            decoder.k()
        }
    }

    /**
     * Equal only when both are exactly this class and wrap equal serializers, matching hashCode
     * below.
     */
    override fun equals(o: Any?): Boolean = when {
        this === o -> true
        null == o || NullableSerializer::class.java != o.javaClass -> false
        else -> serializer == (o as NullableSerializer).serializer
    }

    override fun hashCode(): Int = serializer.hashCode()

    override fun serialize(encoder: Encoder, value: Any?) {
        value?.also {
            encoder.v()
            encoder.t(serializer, value)
        } ?: encoder.n()
    }
}

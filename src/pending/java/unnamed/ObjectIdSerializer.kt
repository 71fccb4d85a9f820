/*
 * Serializes q values under a String descriptor. It works only with one decoder class and one
 * encoder class: a b44 decoder's A result is wrapped in q, and F is called on an n44 encoder with
 * the value's G result. Any other format throws SerializationException.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.mongodb.kbson.q

internal object ObjectIdSerializer: KSerializer<q> {
    override val descriptor: SerialDescriptor = String.serializer().descriptor

    override fun deserialize(decoder: Decoder): q {
        return if (decoder is b44) {
            q(decoder.A())
        } else {
            throw SerializationException("Unknown decoder type: $decoder")
        }
    }

    override fun serialize(encoder: Encoder, value: q) {
        if (encoder is n44) {
            encoder.F(value.G())
        } else {
            throw SerializationException("Unknown encoder type: $encoder")
        }
    }
}

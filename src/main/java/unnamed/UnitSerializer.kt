/*
 * Serializes Unit by handing the descriptor, decoding and encoding to an ObjectSerializer built
 * with the name "kotlin.Unit" and the Unit object.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UnitSerializer : KSerializer<Unit> {
    private val delegate = ObjectSerializer("kotlin.Unit", Unit)

    override val descriptor: SerialDescriptor
        get() = delegate.descriptor

    override fun deserialize(decoder: Decoder) {
        // The decoded value is dropped because Unit has a single instance.
        delegate.deserialize(decoder)
    }

    override fun serialize(encoder: Encoder, value: Unit) {
        delegate.serialize(encoder, value)
    }
}

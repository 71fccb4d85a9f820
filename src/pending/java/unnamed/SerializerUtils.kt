/*
 * Builds a named SerialDescriptor around a stub GeneratedSerializer whose only working member is
 * childSerializers, which returns the single given serializer.
 */
package unnamed

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
fun createDescriptorOnly(name: String, primitiveSerializer: KSerializer<*>): SerialDescriptor {
    return WrappedSerialDescriptor(name, object : GeneratedSerializer<Any?> {

        // error throws IllegalStateException("unsupported"), so the stub cannot encode values,
        // decode them or give its own descriptor. It exists only to describe the structure.
        override fun serialize(encoder: Encoder, value: Any?) {
            error("unsupported")
        }

        override fun deserialize(decoder: Decoder): Any? = error("unsupported")

        override val descriptor: SerialDescriptor
            get() = error("unsupported")

        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf<KSerializer<*>>(primitiveSerializer)
        }
    })
}

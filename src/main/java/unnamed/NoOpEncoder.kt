/*
 * Accepts every primitive, enum and null value a serializer writes and discards it, so running a
 * serializer through it produces no output.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.AbstractEncoder
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

object NoOpEncoder : AbstractEncoder() {
    /**
     * With an empty module, contextual or polymorphic serializers looked up through this encoder
     * are not found.
     */
    override val serializersModule: SerializersModule = EmptySerializersModule()

    override fun encodeInt(value: Int) {}
    override fun encodeString(value: String) {}
    override fun encodeValue(value: Any) {}
    override fun encodeDouble(value: Double) {}
    override fun encodeByte(value: Byte) {}
    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) {}
    override fun encodeLong(value: Long) {}
    override fun encodeNull() {}
    override fun encodeShort(value: Short) {}
    override fun encodeBoolean(value: Boolean) {}
    override fun encodeFloat(value: Float) {}
    override fun encodeChar(value: Char) {}
}

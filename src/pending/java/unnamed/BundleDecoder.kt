/*
 * Decodes navigation arguments from an Android Bundle, with every read going to a FieldReader
 * built over the bundle and typeMap. kotlinx.serialization calls decodeElementIndex before each
 * element, so the reader advances by descriptor. It then checks decodeNotNullMark and reads raw
 * values, with no serializer conversion.
 */
package unnamed

import android.os.Bundle

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.encoding.AbstractDecoder
import kotlinx.serialization.descriptors.SerialDescriptor

class BundleDecoder(bundle: Bundle, typeMap: Map<String, *>) : AbstractDecoder() {
    override val serializersModule = v48.a()

    private val valueDecoder = FieldReader(BundleNavArgs(bundle, typeMap))

    override fun decodeNotNullMark(): Boolean = !valueDecoder.isNullValue()

    override fun decodeValue(): Any = valueDecoder.readValue()

    /**
     * Runs the deserializer through AbstractDecoder's default path, which the override below
     * bypasses.
     */
    fun <T> decodeTypedValue(deserializer: DeserializationStrategy<T>): T =
        super.decodeSerializableValue(deserializer)

    // Values are read directly from the bundle instead of being deserialized
    @Suppress("UNCHECKED_CAST")
    override fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T =
        valueDecoder.readValue() as T

    /**
     * Returns null without reading from the reader.
     */
    override fun decodeNull(): Nothing? = null

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int =
        valueDecoder.advance(descriptor)
}

/*
 * Serializes one fixed instance as an empty structure. Writing emits only the start and end of a
 * structure. Reading checks that no elements follow and returns that same instance. The descriptor
 * is built lazily, so annotations assigned by the secondary constructor are in place before it is
 * first read.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
class ObjectSerializer<T : Any>(serialName: String, private val objectInstance: T) : KSerializer<T> {

    private var classAnnotations: List<Annotation> = emptyList<Annotation>()

    /**
     * PUBLICATION mode lets racing threads each build a descriptor, and only one result is kept.
     */
    private val lazyDescriptor: Lazy<SerialDescriptor> = lazy(LazyThreadSafetyMode.PUBLICATION) {
        buildSerialDescriptor(serialName, StructureKind.OBJECT) {
            annotations = classAnnotations
        }
    }

    constructor(
        serialName: String,
        objectInstance: T,
        classAnnotations: Array<Annotation>
    ) : this(serialName, objectInstance) {
        this.classAnnotations = classAnnotations.asList()
    }

    override val descriptor: SerialDescriptor
        get() = lazyDescriptor.value

    override fun deserialize(decoder: Decoder): T {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        // An object has no elements, so only the end of the structure is expected
        if (!compositeDecoder.decodeSequentially()) {
            // Any element index, such as 0, means the input has fields an object cannot hold, so
            // decoding fails.
            val index = compositeDecoder.decodeElementIndex(descriptor)
            if (index != CompositeDecoder.DECODE_DONE) {
                throw SerializationException("Unexpected index $index")
            }
        }
        compositeDecoder.endStructure(descriptor)
        return objectInstance
    }

    override fun serialize(encoder: Encoder, value: T) {
        // The value is ignored, so every instance encodes the same way.
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }
}

/*
 * Serializes JsonArray by delegating to a list serializer of JsonElementSerializer, after passing
 * the encoder or decoder to verifyEncoder or verifyDecoder. The descriptor forwards every
 * structural query to that list's descriptor but reports its own serial name, so formats see a
 * list shape labelled as JsonArray.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray

internal object JsonArraySerializer : KSerializer<JsonArray> {

    override val descriptor: SerialDescriptor = JsonArrayDescriptor

    override fun deserialize(decoder: Decoder): JsonArray {
        verifyDecoder(decoder)
        // The list serializer yields a plain List of elements, so it is wrapped in JsonArray here.
        return JsonArray(ListSerializer(JsonElementSerializer).deserialize(decoder))
    }

    override fun serialize(encoder: Encoder, value: JsonArray) {
        verifyEncoder(encoder)
        // The value is passed as it is, since JsonArray is itself a List of JsonElement.
        ListSerializer(JsonElementSerializer).serialize(encoder, value)
    }

    /**
     * Serial descriptor of [JsonArray],
     * delegating to the list descriptor of its elements.
     */
    private object JsonArrayDescriptor : SerialDescriptor {
        private val elementDescriptor = ListSerializer(JsonElementSerializer).descriptor
        override val annotations: List<Annotation> get() = elementDescriptor.annotations
        override val kind: SerialKind get() = elementDescriptor.kind
        override val isInline: Boolean get() = elementDescriptor.isInline
        override val isNullable: Boolean get() = elementDescriptor.isNullable
        override val elementsCount: Int get() = elementDescriptor.elementsCount
        /**
         * This name is the only thing that differs from the list descriptor, which is why a
         * separate descriptor object is needed instead of reusing the list one.
         */
        override val serialName: String = "kotlinx.serialization.json.JsonArray"
        override fun getElementName(index: Int): String = elementDescriptor.getElementName(index)
        override fun getElementIndex(name: String): Int = elementDescriptor.getElementIndex(name)
        override fun getElementAnnotations(index: Int): List<Annotation> = elementDescriptor.getElementAnnotations(index)
        override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptor.getElementDescriptor(index)
        override fun isElementOptional(index: Int): Boolean = elementDescriptor.isElementOptional(index)
    }
}

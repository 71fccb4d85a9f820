/*
 * Describes a primitive serial type for kotlinx.serialization by its serialName and kind alone,
 * with no child elements.
 */
package unnamed

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor

internal class PrimitiveSerialDescriptor(override val serialName: String, override val kind: PrimitiveKind) :
    SerialDescriptor {
    override val elementsCount: Int = 0

    /**
     * Every element accessor calls error, which throws IllegalStateException, because
     * elementsCount is zero and no index or name is valid.
     */
    override fun getElementName(index: Int): String = error("Primitive descriptor does not have elements")
    override fun getElementIndex(name: String): Int = error("Primitive descriptor does not have elements")
    override fun getElementAnnotations(index: Int): List<Annotation> = error("Primitive descriptor does not have elements")
    override fun getElementDescriptor(index: Int): SerialDescriptor = error("Primitive descriptor does not have elements")
    override fun isElementOptional(index: Int): Boolean = error("Primitive descriptor does not have elements")
    /**
     * Equality compares serialName and kind only, so two instances with the same name and kind
     * count as equal.
     */
    override fun equals(other: Any?): Boolean = this === other ||
            other is PrimitiveSerialDescriptor &&
            serialName == other.serialName &&
            kind == other.kind

    /**
     * Combines the same two fields that equals compares, which keeps hashCode consistent with
     * equals.
     */
    override fun hashCode(): Int = serialName.hashCode() + 31 * kind.hashCode()
    override fun toString(): String = "PrimitiveDescriptor($serialName)"
}

/*
 * Wraps another serial descriptor so that it reports itself as nullable, marks its name with a
 * trailing "?" and forwards every structural query to the wrapped descriptor.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

public class NullableSerialDescriptor(public val original: SerialDescriptor) : SerialDescriptor,
  SerialNamesHolder {
  override val serialName: String = "${original.serialName}?"

  /**
   * Computed once at construction from the wrapped descriptor, not on each read.
   */
  override val elementNames: Set<String> = SerialNamesUtil.collectElementNames(original)

  override val isNullable: Boolean
    get() = true

  override val elementsCount: Int
    get() = original.elementsCount

  override fun getElementIndex(name: String): Int = original.getElementIndex(name)

  override fun getElementName(index: Int): String = original.getElementName(index)

  override fun getElementAnnotations(index: Int): List<Annotation> = original.getElementAnnotations(index)

  override fun getElementDescriptor(index: Int): SerialDescriptor = original.getElementDescriptor(index)

  override fun isElementOptional(index: Int): Boolean = original.isElementOptional(index)

  override val annotations: List<Annotation>
    get() = original.annotations

  override val kind: ChipStateBase
    get() = original.kind

  override val isInline: Boolean
    get() = original.isInline

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is NullableSerialDescriptor) return false

    if (original != other.original) return false
    return true
  }

  /**
   * Multiplying by 31 keeps the hash consistent with equals, which compares only the wrapped
   * descriptor, while usually differing from that descriptor's own hash.
   */
  override fun hashCode(): Int = original.hashCode() * 31

  override fun toString(): String = "$original?"
}

/*
 * Adapts SetLikeSerializer to LinkedHashSet: elements are collected into a LinkedHashSet, which
 * keeps insertion order and drops duplicates, and the builder is returned as the result without
 * copying.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

internal class LinkedHashSetSerializer(eSerializer: KSerializer<Any>) :
    SetLikeSerializer<Any, Set<Any>, LinkedHashSet<Any>>(eSerializer) {
    override val descriptor: SerialDescriptor = SetSerializerDescriptor(eSerializer.descriptor)

    override fun LinkedHashSet<Any>.builderSize(): Int {
        return size
    }

    override fun LinkedHashSet<Any>.builderIgnoreIndex(i: Int) {
    }

    /**
     * The index is ignored because a set has no positions; a duplicate item is simply not added.
     */
    override fun LinkedHashSet<Any>.builderInsertElement(
        index: Int,
        item: Any
    ) {
        add(item)
    }

    /**
     * An existing LinkedHashSet is reused as the builder; any other Set is copied into a new one.
     */
    override fun Set<Any>.toBuilder(): LinkedHashSet<Any> =
        this as? LinkedHashSet<Any> ?: LinkedHashSet(this)

    override fun LinkedHashSet<Any>.toResult(): Set<Any>  = this

    override fun allocateBuilder(): LinkedHashSet<Any> {
        return LinkedHashSet()
    }
}

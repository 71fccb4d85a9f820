/*
 * Walks a serial descriptor's elements against a NavArgsBase store for a kotlinx decoder: find
 * advances index and name to the next stored element, after which readValue or isNullValue read
 * that element's stored value.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder

class FieldReader(private val store: NavArgsBase) {
    /**
     * Starts at -1 so the first find scans from element 0.
     */
    var index: Int = -1
    var name: String = ""

    // Moves to the next descriptor element that the store holds a value for.
    fun find(descriptor: SerialDescriptor): Int {
        for (i in index + 1 until descriptor.elementsCount) {
            val name = descriptor.getElementName(i)
            if (store.contains(name)) {
                index = i
                this.name = name
                return index
            }
        }
        return CompositeDecoder.DECODE_DONE
    }

    fun readValue(): Any {
        return store.get(name) ?: error("Unexpected null value for non-nullable argument $name")
    }

    fun isNullValue(): Boolean {
        return store.get(name) == null
    }
}

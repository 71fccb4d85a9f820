/*
 * Keeps a stack describing where a kotlinx.serialization walk currently is and renders it as a
 * path string that starts with "$". Callers push a descriptor for each nested structure and set
 * the element index as they move through it. They may also put a plain key object on top with
 * replaceCurrent. buildPath reads the stack from bottom to top.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind

class SerialPathTracker {

    object Marker2

    // -1: no element index set; -2: the slot holds a plain object instead of a descriptor
    var indices = IntArray(8) { -1 }
    var elements = arrayOfNulls<Any>(8)
    var top = -1

    fun push(sd: SerialDescriptor) {
        ++top
        if (top == elements.size) {
            grow()
        }
        elements[top] = sd
    }

    fun markNullElement() {
        if (indices[top] == -2) {
            elements[top] = Marker2
        }
    }

    /**
     * top equals the old size here, so copyOf(top * 2) doubles capacity; the new index slots would
     * be zero-padded, hence the reset to -1.
     */
    fun grow() {
        elements = elements.copyOf(top * 2)
        indices = indices.copyOf(top * 2)
        indices.fill(-1, top)
    }

    fun pop() {
        // A key slot sits above its descriptor, so popping it also drops that descriptor.
        if (indices[top] == -2) {
            indices[top] = -1
            --top
        }
        if (top != -1) --top
    }

    fun replaceCurrent(o: Any?) {
        if (indices[top] != -2) {
            ++top
            if (top == elements.size) {
                grow()
            }
        }
        elements[top] = o
        indices[top] = -2
    }

    fun setCurrentIndex(i: Int) {
        indices[top] = i
    }

    fun buildPath(): String {
        val sb = StringBuilder()
        sb.append("$")

        // For example, a list descriptor with index 2 under a class descriptor whose element 0 is
        // named id gives "$[2].id".
        for (i in 0..top) {
            val el = elements[i]
            if (el is SerialDescriptor) {
                if (el.kind == StructureKind.LIST) {
                    if (indices[i] != -1) {
                        sb.append('[').append(indices[i]).append(']')
                    }
                } else {
                    val index = indices[i]
                    when {
                        index >= 0 -> sb.append('.').append(el.getElementName(index))
                    }
                }
            } else {
                // Slots replaced by markNullElement add nothing to the path.
                if (el !== Marker2) {
                    sb.append('[').append('\'').append(el).append('\'').append(']')
                }
            }
        }

        return sb.toString()
    }

    override fun toString(): String {
        return buildPath()
    }

}

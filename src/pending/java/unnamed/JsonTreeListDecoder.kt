/*
 * Decodes a JSON array element by element, using each position as the element's tag and turning
 * that tag back into an index to fetch the element.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

internal class JsonTreeListDecoder(json: Json, override val value: JsonArray) : JsonTreeDecoder(json, value) {
    private val size: Int = value.size
    private var currentIndex = -1

    override fun elementName(descriptor: SerialDescriptor, index: Int): String = index.toString()

    override fun currentElement(tag: String): JsonElement {
        val index = tag.toInt()
        return value[index]
    }

    /**
     * The loop body returns on its first pass, so each call advances by one: a three-element array
     * yields 0, 1, 2 and then DECODE_DONE.
     */
    override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
        while (currentIndex < size - 1) {
            currentIndex++
            return currentIndex
        }
        return CompositeDecoder.DECODE_DONE
    }
}

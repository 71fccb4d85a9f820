/*
 * Decodes a JsonObject as alternating keys and values for a map serializer. decodeElementIndex
 * advances the shared index, and getValueTaggedKey uses its parity to return either the key as a
 * primitive or the stored value.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class JsonObjectDecoder(json: Json, value: JsonObject) : JsonTreeDecoder(json, value) {
    val jsonObject: JsonObject = value
    val keys: List<String> = jsonObject.keys.toList()

    // Every entry is read twice: once as its key, once as its value
    val size: Int = keys.size * 2

    var index = -1

    override fun getCurrentObject(): JsonObject {
        return jsonObject
    }

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
        // With keys a and b, size is 4: indices 0 to 3 come back, then -1 ends decoding; indices 0
        // and 1 both resolve to a.
        if(index < size - 1) {
            index++
            return index
        }
        return -1
    }

    override fun endStructure(descriptor: SerialDescriptor) {
        //No Op
    }

    override fun decodeKey(descriptor: SerialDescriptor, index: Int): String {
        return keys[index/2]
    }

    override fun getValueTaggedKey(tag: String): JsonElement {
        return if (index % 2 == 0) {
            JsonPrimitive(tag)
        } else {
            jsonObject.getValue(tag)
        }
    }
}

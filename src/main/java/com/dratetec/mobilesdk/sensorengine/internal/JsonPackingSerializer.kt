/*
 * Serializes Gson JSON trees into MessagePack through the held packer, walking objects
 * recursively. Each object entry is written by calling write again with its key as the name, so
 * the key string is packed just before its value and the two form one map entry. Strings and
 * numbers go through the open writeString and writeNumber hooks, which subclasses may replace;
 * booleans are packed directly. JSON nulls met here are logged through Logger as a compression
 * failure, with the value and key, and are not packed.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.io.IOException
import org.msgpack.core.MessagePacker

internal abstract class JsonPackingSerializer(val packer: MessagePacker) : JsonFieldWriter {
    /**
     * Recursively pack a JSON value.
     */
    @Throws(IOException::class)
    override fun write(value: JsonElement, name: String?) {
        // A non-null, non-empty name is packed first as the map key; a null name packs the value
        // alone.
        if (name != null) {
            if (!name.isEmpty()) {
                packer.packString(name)
            }
        }
        if (value.isJsonObject) {
            val obj = value.asJsonObject
            // The header counts only non-null members because null members are skipped below. For
            // example, {"a":1,"b":null} gets a header of 1, and only "a" and 1 are packed.
            packer.packMapHeader(obj.entrySet().count { !it.value.isJsonNull })
            for ((key, entryValue) in obj.entrySet()) {
                val valueMember = if (entryValue.isJsonPrimitive) {
                    entryValue.asJsonPrimitive
                } else if (entryValue.isJsonObject) {
                    entryValue.asJsonObject
                } else if (entryValue.isJsonArray) {
                    entryValue.asJsonArray
                } else {
                    // JsonNull members land here: the key and value go to the error log and the
                    // entry is left out, which matches the header count.
                    val logExtraData = HashMap<String, String>()
                    logExtraData["serialization_value"] = entryValue.toString()
                    logExtraData["serialization_key"] = key
                    Logger.instance.error(
                            javaClass.simpleName,
                            "Compression failure",
                            logExtraData,
                            null
                    )
                    continue
                }
                write(valueMember, key)
            }
        } else if (value.isJsonPrimitive) {
            val prim = value.asJsonPrimitive
            if (prim.isString) {
                val stringVal = prim.asString
                writeString(packer, stringVal)
            } else if (prim.isNumber) {
                writeNumber(packer, name, prim)
            } else if (prim.isBoolean) {
                packer.packBoolean(prim.asBoolean)
            } else {
                val logExtraData = HashMap<String, String>()
                logExtraData["serialization_value"] = prim.toString()
                if (name != null) {
                    logExtraData["serialization_key"] = name
                }
                Logger.instance.error(
                        javaClass.simpleName,
                        "Compression failure",
                        logExtraData,
                        null
                )
            }
        } else if (value.isJsonArray) {
            val arr = value.asJsonArray
            packer.packArrayHeader(arr.count { !it.isJsonNull })
            for (element in arr) {
                // Each element is delegated to JsonElementWriter.writeJsonElement, with this
                // serializer as the writer.
                JsonElementWriter.writeJsonElement(this, element)
            }
        } else {
            val logExtraData = HashMap<String, String>()
            logExtraData["serialization_value"] = value.toString()
            if (name != null) {
                logExtraData["serialization_key"] = name
            }
            Logger.instance.error(
                    javaClass.simpleName,
                    "Compression failure",
                    logExtraData,
                    null
            )
        }
    }

    @Throws(IOException::class)
    open fun writeNumber(packer: MessagePacker, name: String?, number: JsonPrimitive) {
        // Integral values first, floating-point values as the fallback.
        try {
            // Integral text packs as a long, so "42" gives packLong(42). Text such as "4.5" or
            // "1e3" fails toLong and falls through.
            packer.packLong(number.asString.toLong())
            return
        } catch (exception: NumberFormatException) {
        }

        try {
            // "4.5" packs as 4.5 and "1e3" as 1000.0.
            packer.packDouble(number.asString.toDouble())
        } catch (exception: NumberFormatException) {
        }
    }

    @Throws(IOException::class)
    open fun writeString(packer: MessagePacker, value: String) {
        // Override this hook to change how string values are packed. Keys are packed directly at
        // the top of write and bypass it.
        packer.packString(value)
    }
}

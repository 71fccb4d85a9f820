package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.dratetec.mobilesdk.sensorengine.internal.crash.CrashEventSerializerImplGson1
import com.dratetec.mobilesdk.sensorengine.internal.crash.CrashEventSerializerImplGson2
import java.lang.reflect.Type

/**
 * Serializes crash events to JSON.
 * 
 * Infinite Float and Double values are dropped, and NaN values are written as null,
 * since neither is valid in standard JSON.
 */
internal class EventJsonSerializer : EventFormatter {
    /**
     * The adapters write NaN as JSON null. serializeNulls keeps those keys, and any null map
     * values, in the output instead of omitting them.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(CrashEventSerializerImplGson1().type, createFloatSerializer())
        .registerTypeAdapter(CrashEventSerializerImplGson2().type, createDoubleSerializer())
        .serializeNulls()
        .create()
    
    /**
     * Converts an event object to its JSON string representation.
     * 
     * @param event The event object to format
     * @return JSON string representation of the event
     */
    override fun format(event: Map<String, Any?>): String {
        // Infinities must be removed before Gson runs. The adapters only handle NaN, and Gson
        // rejects infinite numbers unless special floating-point values are enabled.
        val cleaned = trimInfinite(event)
        return gson.toJson(cleaned)
    }

    /**
     * Removes infinite values from the map and its nested values
     * 
     * @return Map with infinite values removed
     */
    private fun trimInfinite(map: Map<*, *>): Map<Any?, Any?> {
        // LinkedHashMap keeps the original key order. An infinite value drops its whole entry, and
        // the key is logged.
        val filtered = map
            .filterTo(LinkedHashMap<Any?, Any?>()) { (key, value) ->
                val isInfiniteFloat = value is Float && value.isInfinite()
                val isInfiniteDouble = value is Double && value.isInfinite()
                if (isInfiniteFloat || isInfiniteDouble) {
                    ErrorReporter.logError(
                        this::class.java,
                        "this::class.java.simpleName",
                        Logger.instance,
                        "Crash event serialization trims key",
                        mapOf("key" to key.toString(), "value" to value.toString()),
                        null
                    )
                    return@filterTo false
                }
                true
            }
        
        // Surviving values are cleaned recursively, so infinities nested inside maps, lists or
        // arrays are removed too.
        val result = filtered
            .mapValues { trimValue(it.value) }
        
        return result
    }

    /**
     * Recursively trims a value or nested structure
     */
    private fun trimValue(value: Any?): Any? {
        // Arrays become lists so they go through the same filtering. Every other value, including
        // NaN, is returned as is for the adapters to handle.
        return when (value) {
            is Map<*, *> -> trimInfinite(value)
            is List<*> -> trimList(value)
            is Array<*> -> trimList(value.toList())
            else -> value
        }
    }
    
    /**
     * Trims a list or array of values
     */
    private fun trimList(list: List<*>): List<Any?> {
        // Removing an element shifts the later ones, e.g. [1.0, Infinity, 2.0] becomes [1.0, 2.0].
        val filtered = list.filter { item ->
            val isInfiniteFloat = item is Float && item.isInfinite()
            val isInfiniteDouble = item is Double && item.isInfinite()
            if (isInfiniteFloat || isInfiniteDouble) {
                ErrorReporter.logError(
                    this::class.java,
                    "this::class.java.simpleName",
                    Logger.instance,
                    "Crash event serialization trims list value",
                    mapOf("value" to item.toString()),
                    null
                )
                return@filter false
            }
            true
        }
        return filtered.map { trimValue(it) }
    }

    companion object {
        /**
         * Creates a JsonSerializer for Float objects.
         * Handles NaN values by serializing them as null.
         */
        private fun createFloatSerializer(): JsonSerializer<Float> {
            return JsonSerializer<Float> { src, typeOfSrc, context ->
                serializeFloat(src, typeOfSrc, context)
            }
        }
        
        /**
         * Creates a JsonSerializer for Double objects.
         * Handles NaN values by serializing them as null.
         */
        private fun createDoubleSerializer(): JsonSerializer<Double> {
            return JsonSerializer<Double> { src, typeOfSrc, context ->
                serializeDouble(src, typeOfSrc, context)
            }
        }
        
        private fun serializeDouble(
            src: Double,
            typeOfSrc: Type,
            context: JsonSerializationContext
        ): JsonElement =
            if (src.isNaN()) JsonNull.INSTANCE else JsonPrimitive(src)
        
        private fun serializeFloat(
            src: Float,
            typeOfSrc: Type,
            context: JsonSerializationContext
        ): JsonElement =
            if (src.isNaN()) JsonNull.INSTANCE else JsonPrimitive(src)
    }
}

/*
 * Serializes numbers through Gson's JsonWriter into a StringWriter while keeping NaN and infinite
 * values out of the output. Finite numbers go to the base writer unchanged. NaN becomes JSON null
 * under the writer's current serializeNulls setting. Infinities are written as if serializeNulls
 * were off, so an object member holding one is dropped.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.io.StringWriter

internal class NonFiniteSafeJsonWriter(
    outWriter: StringWriter,
) : JsonWriter(outWriter) {
    @Throws(IOException::class)
    override fun value(value: Double): JsonWriter {
        return if (value.isNaN()) {
            nullValue()
        } else if (value.isInfinite()) {
            // Saves the caller's setting so it can be restored right after this one null.
            val r = serializeNulls
            // With serializeNulls off, JsonWriter.nullValue() discards the pending member name, so
            // an infinite member leaves no key in an object.
            serializeNulls = false
            nullValue()
            // Restoring the setting keeps later real nulls governed by the caller's choice.
            serializeNulls = r
            this
        } else {
            super.value(value)
        }
    }

    @Throws(IOException::class)
    override fun value(value: Number?): JsonWriter {
        // The match uses equals on the boxed value, so a Float infinity matches only the Float
        // branches and a Double infinity only the Double branches.
        return when (value) {
            // NaN is written as null; infinite values are written as null with serializeNulls turned off
            Float.NaN -> {
                nullValue()
            }
            Double.NaN -> {
                nullValue()
            }
            Float.POSITIVE_INFINITY -> {
                val r = serializeNulls
                serializeNulls = false
                nullValue()
                serializeNulls = r
                this
            }
            Float.NEGATIVE_INFINITY -> {
                val r = serializeNulls
                serializeNulls = false
                nullValue()
                serializeNulls = r
                this
            }
            Double.POSITIVE_INFINITY -> {
                val r = serializeNulls
                serializeNulls = false
                nullValue()
                serializeNulls = r
                this
            }
            Double.NEGATIVE_INFINITY -> {
                val r = serializeNulls
                serializeNulls = false
                nullValue()
                serializeNulls = r
                this
            }
            else -> {
                super.value(value)
            }
        }
    }
}

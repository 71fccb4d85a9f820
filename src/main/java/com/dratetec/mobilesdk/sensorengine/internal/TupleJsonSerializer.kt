/*
 * Serializes a tuple to a JSON string, using the first Gson for RecordableSensorMarker tuples and
 * the second for all others, and writing the built tree through a NonFiniteSafeJsonWriter over a
 * string buffer.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.Gson
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import java.io.StringWriter

internal class TupleJsonSerializer(private val gsonWithNulls: Gson, private val gsonNoNulls: Gson) : TupleFormatter {
    override fun invoke(tuple: Tuple): String {
        val gson = if (tuple is RecordableSensorMarker) gsonWithNulls else gsonNoNulls
        val stringWriter = StringWriter()
        gson.toJson(gson.toJsonTree(tuple), NonFiniteSafeJsonWriter(stringWriter))
        return stringWriter.toString()
    }
}

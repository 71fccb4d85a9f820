/*
 * Room type converters that store a String-keyed map as JSON object text and read it back as plain
 * Kotlin maps and lists.
 */
package com.dratetec.mobilesdk.core.internal.database

import androidx.room.TypeConverter
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stores the map columns (SDK configuration, session extra fields) as JSON text.
 */
internal class DatabaseConverters {
    @TypeConverter
    fun fromMap(value: Map<String, Any>): String = JSONObject(value).toString()

    @TypeConverter
    fun toMap(value: String): Map<String, Any> = JSONObject(value).toPlainMap()

    private fun JSONObject.toPlainMap(): Map<String, Any> =
        keys().asSequence().associateWith { key -> get(key).toPlain() }

    /**
     * Works recursively: nested JSON objects become maps and arrays become lists, while strings,
     * numbers, booleans and JSONObject.NULL stay as org.json returns them.
     */
    private fun Any.toPlain(): Any = when (this) {
        is JSONObject -> toPlainMap()
        is JSONArray -> (0 until length()).map { get(it).toPlain() }
        else -> this
    }
}

package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.JsonParser

/**
 * The SDK configuration arrives as text (a JSON object of settings); the engine reads it as a map
 * of setting name to value. Plain values keep their text ("5000"), nested values their JSON.
 */
internal fun parseSdkConfiguration(configuration: String?): Map<String, Any?> {
    if (configuration.isNullOrBlank()) return emptyMap()
    val settings = JsonParser.parseString(configuration)
    if (!settings.isJsonObject) return emptyMap()
    return settings.asJsonObject.entrySet().associate { (name, value) ->
        name to when {
            value.isJsonNull -> null
            value.isJsonPrimitive -> value.asString
            else -> value.toString()
        }
    }
}

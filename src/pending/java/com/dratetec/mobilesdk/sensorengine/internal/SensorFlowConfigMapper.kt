package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import unnamed.vz2

internal class SensorFlowConfigMapper(
    val upstream: vz2<Any?>,
    val configParser: SensorFlowRunner
) : vz2<Any?> {

    /**
     * Null, empty or blank input emits an empty map, and so does malformed JSON. A syntax error is
     * logged, never thrown downstream.
     */
    override suspend fun emit(value: Any?) {
        val json = value as String?
        val parser = configParser.parser
        upstream.emit(
            when {
                !json.isNullOrBlank() -> {
                    try {
                        // With this target type Gson reads JSON numbers as Double, so {"rate": 5}
                        // arrives as 5.0.
                        val parsed: Map<String, Any?> = parser
                            .gson
                            .fromJson(
                                json,
                                object : TypeToken<Map<String, Any?>>() {}.type
                            )
                        GsonConfigParser.filterNotNullValues(parsed)
                    } catch (error: JsonSyntaxException) {
                        // The full offending JSON string goes into the log tags.
                        Logger.error(
                            GsonConfigParser::class.java.simpleName,
                            "Malformed sensor flow json config",
                            mapOf("json" to json),
                            error
                        )
                        emptyMap<String, Any>()
                    }
                }
                else -> emptyMap<String, Any>()
            }
        )
    }

}

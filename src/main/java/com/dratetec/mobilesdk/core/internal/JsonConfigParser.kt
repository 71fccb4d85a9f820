/*
 * Parses a JSON configuration string into a map, returning an empty map for blank input and for
 * any failure while parsing.
 */
package com.dratetec.mobilesdk.core.internal

import javax.inject.Inject
import org.json.JSONObject

internal class JsonConfigParser @Inject constructor() : ConfigParser {
    override fun parseConfiguration(configuration: String): Map<String, Any> {
        return runCatching {
            // Blank input is logged at debug level and never reaches JSONObject, which would
            // reject it.
            if (configuration.isBlank()) {
                AppLogger.logDebug(this::class.java.simpleName, "Ignoring blank configuration", emptyMap(), null)
                emptyMap()
            } else {
                val root = JSONObject(configuration)
                root.jsonToMap()
            }
        }.getOrElse { throwable ->
            AppLogger.logWarning(
                this::class.java.simpleName,
                "Failed to parse configuration",
                mapOf("configuration" to configuration),
                throwable
            )
            // runCatching catches any Throwable from parsing or from jsonToMap, such as malformed
            // JSON, logs it as a warning with the raw text attached and falls back to an empty
            // map.
            emptyMap()
        }
    }
}

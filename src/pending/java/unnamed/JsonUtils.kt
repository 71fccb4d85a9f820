/*
 * Converts between Kotlin maps, strings and org.json objects. isValidJson and
 * parseJsonObjectOrNull turn parse failures into false or null instead of throwing. toJsonObject
 * walks a map recursively: nested maps become objects, collections and arrays become JSONArrays,
 * and date and time types become DateConverter values. toMap copies only the top-level entries of
 * an object.
 */
package unnamed

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class JsonUtils {
    companion object {

        /*
         *  Verify is string is valid json, not null or ""
         */
        fun isValidJson(input: String): Boolean {
            // Any JSON value type is accepted, not only objects, so input such as "42" or "[1]"
            // returns true.
            return try {
                JSONTokener(input).nextValue()
                true
            } catch (e: JSONException) {
                Logger.debug("Tealium-1.6.0", "Invalid JSON input: $input")
                false
            }
        }

        fun toJsonObject(payload: Map<*, *>): JSONObject {
            val jsonObject = JSONObject()
            // Each key is cast to String?, so a map with non-String keys throws
            // ClassCastException. Dates inside collections or arrays are not passed through
            // DateConverter.
            payload.forEach { (key, value) ->
                when (value) {
                    is Map<*, *> -> jsonObject.put(key as String?, toJsonObject(value))
                    is Collection<*> -> jsonObject.put(key as String?, JSONArray(value))
                    is Array<*> -> jsonObject.put(key as String?, JSONArray(value))
                    is java.util.Date -> jsonObject.put(key as String?, DateConverter.fromDate(value))
                    is java.time.ZonedDateTime -> jsonObject.put(key as String?, DateConverter.fromZonedDateTime(value))
                    is java.time.LocalDateTime -> jsonObject.put(key as String?, DateConverter.fromLocalDateTime(value))
                    is java.time.LocalDate -> jsonObject.put(key as String?, DateConverter.fromLocalDate(value))
                    is java.time.LocalTime -> jsonObject.put(key as String?, DateConverter.fromLocalTime(value))
                    is java.time.Instant -> jsonObject.put(key as String?, DateConverter.fromInstant(value))
                    else -> jsonObject.put(key as String?, value)
                }
            }
            return jsonObject
        }

        /**
         * Converts a JSONObject to a Map.
         *
         * @param json The JSONObject to be converted.
         * @return The converted Map.
         */
        fun toMap(json: JSONObject): Map<String, Any> {
            val keys = json.keys()
            val map: MutableMap<String, Any> = LinkedHashMap()
            while (keys.hasNext()) {
                val key = keys.next()
                // Values are copied as stored, so nested JSONObject and JSONArray values stay
                // org.json types rather than becoming maps or lists.
                val value = json.get(key)
                map[key] = value
            }
            return map
        }

        fun parseJsonObjectOrNull(jsonString: String): JSONObject? {
            return try {
                // Unlike isValidJson, this requires an object, so input such as "[1]" yields null.
                JSONObject(jsonString)
            } catch (e: JSONException) {
                null
            }
        }
    }
}

/*
 * Copies a JSONObject's top-level entries into a Map, skipping keys whose value is JSON null.
 */
package unnamed

import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
fun JSONObject.toMap(): Map<String, Any> = keys().asSequence().filterNot { key -> isNull(key) }.associate { key ->
    key to this[key]
}

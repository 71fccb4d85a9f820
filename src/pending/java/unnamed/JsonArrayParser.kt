/*
 * Parses text into an org.json JSONArray, throwing JSONException on malformed input.
 */
package unnamed

import org.json.JSONArray

class JsonArrayParser : StringParser<JSONArray> {

    override fun parse(value: String): JSONArray = JSONArray(value)
}

/*
 * Turns a JSON array string into booleans; numbers and numeric strings count as true when above
 * zero.
 */
package unnamed

import org.json.JSONArray

class JsonBooleanArrayParser : StringParser<Array<Boolean>> {

    override fun parse(value: String): Array<Boolean> {
        val jsonArray = JSONArray(value)
        val values = mutableListOf<Boolean>()
        for (i in 0 until jsonArray.length()) {
            // Other element types, such as doubles or null, are dropped, so [true, 0, "2", 1.5]
            // yields [true, false, true]; a non-numeric string throws.
            when (jsonArray.get(i)) {
                is Boolean -> values.add(jsonArray.get(i) as Boolean)
                is Int -> values.add(jsonArray.get(i) as Int > 0)
                is String -> values.add(jsonArray.get(i).toString().toInt() > 0)
            }
        }
        return values.toTypedArray()
    }
}

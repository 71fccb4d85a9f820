/*
 * Declares an event payload with an id, an optional timestamp and parameters read by key.
 */
package unnamed

interface EventPayload {

    val id: String
    val timestamp: Long?

    operator fun get(key: String): Any? = params[key]

    var params: Map<String, Any?>
}

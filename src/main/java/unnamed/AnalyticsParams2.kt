package unnamed

/**
 * Named values attached to a log entry or event (string, number or flag values), built with
 * [builder].
 */
class AnalyticsParams2 private constructor(val values: Map<String, Any?>) {

    class Builder {
        private val values = linkedMapOf<String, Any?>()
        fun put(key: String, value: Any?) = apply { values[key] = value }
        fun add(key: String, value: Any?) = put(key, value)
        fun putString(key: String, value: String?) = put(key, value)
        fun putInt(key: String, value: Int) = put(key, value)
        fun build() = AnalyticsParams2(values.toMap())
    }

    override fun toString(): String = values.toString()

    companion object {
        fun builder() = Builder()
        fun newBuilder() = Builder()
    }
}

/** The same values under the name some callers use. */
typealias LogAttributes = AnalyticsParams2

package unnamed

/** Flags and copies on the analytics-parameter builder, as the payment code fills it. */
fun AnalyticsParams2.Builder.putBoolean(key: String, value: Boolean) = put(key, value)

fun AnalyticsParams2.Builder.putAll(params: AnalyticsParams2) = apply { params.values.forEach { (key, value) -> put(key, value) } }

/*
 * Converts a GeofenceId to and from a comma-separated key=value string. parseParams accepts the
 * keys in any order and ignores unknown ones. It throws when t, bc or ern is absent or malformed,
 * while sm becomes null if it is missing or not a number.
 */
package unnamed

// Format: t=<type>,bc=<int>,ern=<long>,sm=<long>
fun String.parseParams(): GeofenceId {
    var type: GeofenceType? = null
    var bc: Int? = null
    var ern: Long? = null
    var sm: Long? = null
    for (split in this.split(",")) {
        val listValue = split.split("=")
        val key = listValue.first()
        // A piece without '=' uses the whole piece as both key and value, so it is skipped unless
        // it matches a key.
        val value = listValue.last()
        when (key) {
            "t" -> type = GeofenceType.valueOf(value)
            "bc" -> bc = value.toInt()
            "ern" -> ern = value.toLong()
            "sm" -> sm = value.toLongOrNull()
        }
    }
    return GeofenceId(
        type = type ?: throw IllegalArgumentException("Did not find t in $this"),
        plantTime = DrivingState(
            bootCount = bc ?: throw IllegalArgumentException("Did not find bc in $this"),
            elapsedRealtimeNanos = ern ?: throw IllegalArgumentException("Did not find ern in $this"),
            systemMillis = sm,
        ),
    )
}

fun GeofenceId.formatParams(): String {
    // A null systemMillis is written as "sm=null", which parseParams reads back as null through
    // toLongOrNull.
    return listOf(
        "t" to type.name,
        "bc" to plantTime.bootCount.toString(),
        "ern" to plantTime.elapsedRealtimeNanos.toString(),
        "sm" to plantTime.systemMillis.toString(),
    ).joinToString(",") {
        "${it.first}=${it.second}"
    }
}

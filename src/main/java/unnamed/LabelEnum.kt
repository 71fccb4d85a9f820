package unnamed

/**
 * A geofence transition as it is stored, under its label (see [EnumLookup]).
 */
enum class LabelEnum(val label: String) {
    ENTER("enter"),
    EXIT("exit"),
}

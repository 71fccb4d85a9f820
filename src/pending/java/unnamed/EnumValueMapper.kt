/*
 * Converts between WireType constants and their wire strings, passing null through both ways.
 */
package unnamed

class EnumValueMapper {
    /**
     * Built once per instance; duplicate wire values keep the last constant, unknown strings give
     * null.
     */
    private val valueLookup: (String) -> WireType? =
        WireType.values().associateBy { it.wireValue }::get

    fun fromWireValue(wireValue: String?) = wireValue?.let(valueLookup)
    fun toWireValue(enum: WireType?) = enum?.wireValue
}

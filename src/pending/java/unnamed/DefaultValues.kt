/*
 * Supplies default values for layout and measurement types. It holds a float per type converter
 * plus companion extension functions returning each type's default, some packed into a Long by the
 * pack helpers.
 */
package unnamed

object DefaultValues {
    /**
     * Built once, so getDefaultPadding returns this same instance on every call.
     */
    private val defaultPadding = EdgeInsets(0.5f,0.5f, 0.5f,0.5f)

    /**
     * Keys are each type's converter; a type missing here has no entry in the map.
     */
    val defaultValues = mapOf(
        Int.converter to 1.0f,
        IntSize.converter to 1.0f,
        IntOffset.converter to 1.0f,
        Float.converter to 0.01f,
        EdgeInsets.converter to 0.5f,
        OffsetOffset.converter to 0.5f,
        SizeOffset.converter to 0.5f,
        Dp.converter to 0.1f,
        Rect.converter to 0.1f
    )
    fun Int.Companion.defaultInt(): Int = 1
    fun IntSize.Companion.defaultLongPair(): Long = packIntSize(1, 1)
    fun IntOffset.Companion.defaultLongOne(): Long = packIntOffset(1, 1)
    fun OffsetOffset.Companion.defaultCenterOffset(): Long = packOffsetOffset(0.5f, 0.5f)
    fun SizeOffset.Companion.defaultSizeOffset(): Long = packSizeOffset(0.5f, 0.5f)
    fun Dp.Companion.defaultTileSpacing(): Dp = Dp(0.1f)
    fun EdgeInsets.Companion.getDefaultPadding(): EdgeInsets = defaultPadding
}

package unnamed

/**
 * An entry for a drop-down menu; only displayName has no default.
 */
data class AceDropDownMenuItem (
    val displayName: String,
    val tag: Any? = null,
    val backgroundColorId: Int? = null,
    val textAlign: wt8 = wt8.b.f())

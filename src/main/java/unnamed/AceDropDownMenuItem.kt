package unnamed

import androidx.compose.ui.text.style.TextAlign

/**
 * An entry for a drop-down menu; only displayName has no default.
 */
data class AceDropDownMenuItem (
    val displayName: String,
    val tag: Any? = null,
    val backgroundColorId: Int? = null,
    val textAlign: TextAlign = TextAlign.Start) {
    /** The value the item stands for (its tag). */
    val value: Any? get() = tag
}

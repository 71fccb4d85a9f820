package unnamed

import androidx.compose.ui.text.style.TextAlign as wt8

/**
 * An entry for a drop-down menu; only displayName has no default.
 */
data class AceDropDownMenuItem (
    val displayName: String,
    val tag: Any? = null,
    val backgroundColorId: Int? = null,
    val textAlign: wt8 = wt8.Start) {
    /** The value the item stands for (its tag). */
    val value: Any? get() = tag
}

package unnamed

import androidx.compose.ui.Modifier

/**
 * modifier defaults to the empty Modifier, and may also be null.
 */
data class Tile(
  val title: String,
  val icon: Int,
  val onClick: () -> Unit,
  val modifier: Modifier? = Modifier,
) {
    /** The tile's text, as the policy task list names it. */
    val label: String get() = title
}

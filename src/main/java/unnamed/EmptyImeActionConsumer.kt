/*
 * No-op handler that ignores every IME action passed to it.
 */
package unnamed

import androidx.compose.ui.text.input.ImeAction

object EmptyImeActionConsumer : (ImeAction) -> Unit {
  override fun invoke(imeAction: ImeAction) {}
}

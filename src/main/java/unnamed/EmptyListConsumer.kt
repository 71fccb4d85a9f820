/*
 * No-op handler that discards every list of edit commands it receives.
 */
package unnamed

import androidx.compose.ui.text.input.EditCommand

object EmptyListConsumer : (List<EditCommand>) -> Unit {
  override fun invoke(p1: List<EditCommand>) {}
}

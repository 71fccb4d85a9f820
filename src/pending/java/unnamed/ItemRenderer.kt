/*
 * Adapts HomeContent to the item-scope lambda shape, forwarding the title, both scan results, the
 * card and all five callbacks unchanged; the ItemScope receiver is not used.
 */
package unnamed

import androidx.compose.runtime.Composable
import com.vallenix.shell.ui.home.HomeEvent

internal class ItemRenderer(
  private val title: String,
  private val scanResult: Result2,
  private val card: HomeCardModel,
  private val otherScanResult: Result2,
  private val onRetry: () -> Unit,
  private val onRefresh: () -> Unit,
  private val onDismiss: (HomeEvent) -> Unit,
  private val onSelect: (HomeEvent) -> Unit,
  private val onDetails: (HomeEvent) -> Unit
) : @Composable ItemScope.() -> Unit {
  @Composable
  override fun invoke(item: ItemScope) {
    // No cast happens here, so any HomeCardModel is accepted as it is and passed straight to
    // HomeContent.
    HomeContent(
      title = title,
      scanResult = scanResult,
      card = card,
      otherScanResult = otherScanResult,
      onRetry = onRetry,
      onRefresh = onRefresh,
      onDismiss = onDismiss,
      onSelect = onSelect,
      onDetails = onDetails,
    )
  }
}

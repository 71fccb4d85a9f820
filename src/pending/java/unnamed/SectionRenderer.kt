/*
 * Shows a TravelCard for a home card and forwards the travel, web-view, phone-number and dismiss
 * callbacks unchanged; the card must be TravelData or the cast throws during composition.
 */
package unnamed

import androidx.compose.runtime.Composable
import com.vallenix.shell.ui.home.HomeEvent

internal class SectionRenderer(
  private val card: HomeCardModel,
  private val onTravel: () -> Unit,
  private val onWebView: (String) -> Unit,
  private val onPhoneNumber: (String) -> Unit,
  private val onDismiss: (HomeEvent) -> Unit
) : @Composable ItemScope.() -> Unit {
  @Composable
  override fun invoke(item: ItemScope) {
    TravelCard(
      travelData = card as TravelData,
      onTravel = onTravel,
      onWebView = onWebView,
      onPhoneNumber = onPhoneNumber,
      onDismiss = onDismiss
    )
  }
}

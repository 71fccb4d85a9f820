/*
 * Shows a ContactCard for a home card, forwarding onEvent and a String-taking onDismiss; the card
 * must be a PointOfInterest or the cast throws.
 */
package unnamed

import androidx.compose.runtime.Composable
import com.vallenix.shell.ui.home.HomeEvent

internal class ServiceRenderer(
  private val card: HomeCardModel,
  private val onEvent: (HomeEvent) -> Unit,
  private val onDismiss: (String) -> Unit
) : @Composable ItemScope.() -> Unit {
  @Composable
  override fun invoke(item: ItemScope) {
    ContactCard(
      contactData = card as PointOfInterest,
      onEvent = onEvent,
      onDismiss = onDismiss
    )
  }
}

/*
 * Builds a CardModel from a card's info fields and shows it in an AceCard; clicking sends an
 * AwarenessEvent with the card, a null second argument and the travel, web-view and phone
 * callbacks.
 */
package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vallenix.shell.ui.home.HomeEvent

internal class PhoneWebRenderer(
  private val card: HomeCardModel,
  private val onEvent: (HomeEvent) -> Unit,
  private val onTravel: () -> Unit,
  private val onWebView: (String) -> Unit,
  private val onPhoneNumber: (String) -> Unit
) : @Composable ItemScope.() -> Unit {
  @Composable
  override fun invoke(item: ItemScope) {
    AceCard(
      modifier = Modifier
        .padding(horizontal = 16.dp)
        .padding(top = 32.dp),
      cardModel = CardModel(
        iconRes = (card as PhoneWebSource).info.iconRes,
        title = card.info.title,
        description = card.info.description,
        subtitle = card.info.subtitle,
        buttonText = card.info.buttonText.orEmpty(),
        badge = card.info.title,
        dismissible = card.info.dismissible,
        isHighlighted = false
      )
    ) {
      // Runs on click; the card must also be an AwarenessCard, and that cast is only checked then.
      onEvent(
        HomeEvent.AwarenessEvent(
          card as AwarenessCard,
          null,
          onTravel,
          onWebView,
          onPhoneNumber
        )
      )
    }
  }
}

/*
 * Shows a WebViewLinkSource card's model in an AceCard, with 16 dp horizontal and 32 dp top outer
 * padding plus 16 dp top content padding, and sends a CmsEvent on click.
 */
package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vallenix.shell.ui.home.HomeEvent

internal class WebViewLinkRenderer(
  private val card: HomeCardModel,
  private val onEvent: (HomeEvent) -> Unit,
  private val onWebView: (String) -> Unit
) : @Composable ItemScope.() -> Unit {
  @Composable
  override fun invoke(item: ItemScope) {
    AceCard(
      modifier = Modifier
        .padding(horizontal = 16.dp)
        .padding(top = 32.dp),
      contentModifier = Modifier.padding(top = 16.dp),
      cardModel = (card as WebViewLinkSource).cardModel
    ) {
      // The card must also be a CmsCard; that cast is only checked on click.
      onEvent(
        HomeEvent.CmsEvent(
          cmsCard = card as CmsCard,
          onWebView = onWebView
        )
      )
    }
  }
}

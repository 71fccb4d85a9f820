/*
 * Shows a home card as a padded, full-width ButtonCard and turns its click into a CmsEvent sent
 * through onEvent, carrying the same card and the web-view callback.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vallenix.shell.ui.home.HomeEvent

internal class ButtonRenderer(
  private val card: HomeCardModel,
  private val enabled: Boolean,
  private val onEvent: (HomeEvent) -> Unit,
  private val onWebView: (String) -> Unit
) : @Composable ItemScope.() -> Unit {
  @Composable
  override fun invoke(item: ItemScope) {
    ButtonCard(
      modifier = Modifier
        .padding(horizontal = 16.dp)
        .padding(top = 32.dp)
        .fillMaxWidth(),
      cardModel = (card as ButtonCardSource).cardModel,
      enabled = enabled,
      onClick = {
        onEvent(
          HomeEvent.CmsEvent(
            cmsCard = card as CmsCard,
            onWebView = onWebView
          )
        )
      }
    )
  }
}

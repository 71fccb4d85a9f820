/*
 * Draws a full-width card with a thin border, square top corners and 4dp rounded bottom corners.
 * It holds a row with HTML text showing the title in bold followed by the description. When the
 * card has a subtitle, an action button labelled with it sits at the row's end. A tap on that
 * button sends an EmergencyBannerEvent carrying the card info and the web view callback to
 * onEvent. onWebView is never invoked directly here.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.vallenix.shell.ui.home.HomeEvent

@Composable
internal fun CardContent(
  cardInfo: CardInfo,
  onWebView: (String) -> Unit,
  onEvent: (HomeEvent) -> Unit
) {

  // Resource id of the neutral colour used only for the 1dp card border.
  val colorResource = com.vallenix.shell.production.R.color.SHLColorNeutralLightest

  Card(
      modifier = Modifier.fillMaxWidth(),
      shape = RoundedCornerShape(
        topStart = 0.dp,
        topEnd = 0.dp,
        bottomEnd = 4.dp,
        bottomStart = 4.dp
      ),
      colors = CardDefaults.b(Color.i()),
      border = BorderStroke(1.dp, colorResource(colorResource))
  ) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.f(),
        verticalAlignment = Alignment.i()
    ) {

      // Bold title and description are joined with one space into a single HTML string. weight(1f)
      // gives the text whatever width the button leaves.
      HtmlText(
          modifier = Modifier
              .padding(
                  start = 16.dp,
                  top = 8.dp,
                  end = 8.dp,
                  bottom = 8.dp
              )
              .weight(1f),
          text = "<b>${cardInfo.title}</b> ${cardInfo.description}",
          style = TextStyles.createFootnoteStyle(
              color = colorResource(id = com.vallenix.shell.production.R.color.SHLColorLightThemeContentForegroundPrimaryText)
          ),
      )

      // The subtitle doubles as the button label. With no subtitle there is no button, and the
      // text fills the row.
      cardInfo.subtitle?.let { subtitle ->
        Box(
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = 12.dp,
                    end = 8.dp,
                    bottom = 8.dp
                ),
            contentAlignment = Alignment.o()
        ) {
          // The event is built on each click, handing onWebView onward so the event handler
          // decides whether to open a page.
          ActionButton(subtitle) {
            onEvent(
                HomeEvent.EmergencyBannerEvent(cardInfo, onWebView)
            )
          }
        }
      }
    }
  }
}

@Composable
private fun ActionButton(
  text: String,
  onClick: () -> Unit
) {
  // The fixed "see_how_cta" test tag lets UI tests find this button.
  TextButton(
      onClick = onClick,
      modifier = Modifier.testTag("see_how_cta"),
      colors = ButtonDefaults.b(
          colorResource(id = com.vallenix.shell.production.R.color.SHLColorLightThemeContentForegroundButtonTertiaryBackground)
      )
  ) {
    Text(
        text = text,
        style = TextStyles.createButtonTextStyle(
            color = colorResource(id = com.vallenix.shell.production.R.color.SHLColorPrimaryMedium)
        )
    )
  }
}

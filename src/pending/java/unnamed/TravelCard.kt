/*
 * Renders a white, outlined card for a travel tile: a title row, an optional image, the address
 * and an optional centered link button. User actions go up as HomeEvent values through onEvent.
 * The onTravel, onPhoneNumber and onWebView lambdas are not called here; they are packed into the
 * AwarenessEvent for its handler.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.vallenix.shell.production.R
import com.vallenix.shell.ui.home.HomeEvent

@Composable
fun TravelCard(
    card: BaseTile,
    shouldHideHeader: Boolean,
    onTravel: () -> Unit,
    onPhoneNumber: (String) -> Unit,
    onWebView: (String) -> Unit,
    onEvent: (HomeEvent) -> Unit) {
    // Card content stacks vertically, so the row, image, address and link appear top to bottom.
    Card(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp),
        RoundedCornerShape(6.dp),
        CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(
            1.dp,
            themeColor(R.color.SHLColorNeutralLightest)
        )
    ) {
        Row (Modifier.fillMaxWidth()
            .padding(start = 16.dp)
            .padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 gives the title all the width left after the optional button, so long names
            // wrap instead of pushing the button out.
            Text(
                card.detail.name,
                Modifier
                    .weight(1f)
                , style = titleTextStyle(themeColor(R.color.TextColor))
            )
            // When shouldHideHeader is true, the row gains a MoreVert button that sends KabobEvent
            // with this card.
            if (shouldHideHeader) {
                IconButton(
                    onClick = {
                        onEvent(
                            HomeEvent.KabobEvent(
                                card
                            )
                        )
                    },
                    modifier = Modifier.testTag("options_cta")) {
                    Icon(Icons.Filled.MoreVert, contentDescription = null)

                }
            }
        }

        // The image is drawn only when distance is non-null, and toInt of that value is used as
        // the drawable resource id.
        card.detail.distance?.let {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                // fillMaxWidth comes first and fixes the width, so size(120.dp) only sets the
                // height to 120 dp.
                Image(
                    painterResource(it.toInt()),
                    contentDescription = null,
                    Modifier.padding(horizontal = 16.dp).fillMaxWidth().size(120.dp),
                    contentScale = ContentScale.Crop
                    )
            }

        }
        Text(
            card.detail.address,
            Modifier
                .padding(16.dp),
            style = bodyTextStyle(themeColor(R.color.SHLColorNeutralMedium))
        )
        // The link appears only when webUrl is non-null, and the button's label is the webUrl text
        // itself. Tapping it sends an AwarenessEvent with this card, a null second argument and
        // the three callbacks.
        card.detail.webUrl?.let {
            CardDivider()
            TextButton(
                onClick = { onEvent(HomeEvent.AwarenessEvent(card, null, onTravel = onTravel, onWebView = onWebView, onPhoneNumber = onPhoneNumber)) },
                Modifier.fillMaxWidth(),
                colors = ButtonDefaults.textButtonColors(
                    containerColor = Color.Transparent
                ),
                contentPadding = PaddingValues(horizontal = 16.dp)
            ) {
                // The label fills the button width, so TextAlign.Center centers it across the
                // card.
                Text(
                    it,
                    Modifier.fillMaxWidth().testTag("call_to_get_started_cta"),
                    textAlign = TextAlign.Center,
                    style = actionTextStyle(themeColor(R.color.SHLColorPrimaryMedium))
                )

            }
        }

    }

}

/*
 * Draws a full-width, white, outlined card for one point of interest. It has a header with the
 * title and an optional distance, a middle row with the marker image, an optional subtitle and the
 * address, and a bottom row with call and directions buttons. Neither button acts on its own: each
 * click wraps the card in a HomeEvent and hands it to onEvent. The call event also carries
 * onPhoneNumber, and the directions event carries the current activity. Both buttons have test
 * tags so tests can find them.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.vallenix.shell.production.R
import com.vallenix.shell.ui.home.HomeEvent

@Composable
fun TriptikCard(
    card: PointOfInterest,
    onPhoneNumber: (String) -> Unit,
    onEvent: (HomeEvent) -> Unit
) {
    // The cast throws if the composition's context is not an AppCompatActivity, so the card can
    // only be hosted in one. The activity is passed on with the directions event.
    val context = LocalContext.current as AppCompatActivity
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        shape = RoundedCornerShape(6.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, colorResource(R.color.SHLColorNeutralLightest))
    ) {
        // This 8.dp of horizontal padding adds to the inner rows' own padding. For example, the
        // header text sits 8 + 8 = 16.dp in from the card's inner edge.
        Column(
            modifier =
                Modifier.fillMaxWidth()
                    .padding(horizontal = 8.dp)
                    .padding(top = 8.dp)
        ) {
            Row(
                modifier =
                    Modifier.fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 16.dp)
            ) {
                // weight(1F) makes the title take only the width left after the distance text is
                // measured, so a long title wraps instead of pushing the distance out.
                Text(
                    modifier = Modifier.weight(1F),
                    style = titleStyle(colorResource(R.color.TextColor)),
                    text = card.title,
                )
                // The distance text is left out entirely when distance is null. Otherwise the
                // value is formatted into the nearby-distance string resource.
                card.distance?.run {
                    Text(
                        style = mediumBodyStyle(colorResource(R.color.SHLColorLightThemeContentForegroundPrimaryText)),
                        text = stringResource(R.string.triptik_nearby_distance, this)
                    )
                }
            }
            Divider()
            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(vertical = 16.dp)
                    .padding(start = 8.dp, end = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With a null contentDescription, accessibility services announce nothing for this
                // image.
                Image(
                    modifier = Modifier.size(70.dp),
                    painter = painterResource(
                        id = card.markerIcon
                    ),
                    contentDescription = null
                )
                Spacer(
                    modifier = Modifier.width(16.dp)
                )
                Column {
                    // Shown only when subtitle2 is non-null, and capped at three lines with an
                    // ellipsis.
                    card.subtitle2?.let {
                        Text(
                            modifier = Modifier.padding(start = 38.dp),
                            text = it,
                            style = mediumBodyStyle(colorResource(R.color.SHLColorNeutralMedium)),
                            maxLines = 3,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Image(
                            painter = painterResource(R.drawable.ic_automobile_icon),
                            contentDescription = null
                        )
                        Spacer(
                            modifier = Modifier.width(16.dp)
                        )
                        // The address is limited to two lines, and because no overflow is set, any
                        // extra text is clipped.
                        Text(
                            style = buttonStyle(colorResource(R.color.SHLColorPrimaryDefault)),
                            text = card.fullAddress,
                            maxLines = 2
                        )
                    }
                }
            }
            Divider()
            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.Center
            ) {
                // The call event is sent on click whether or not phoneNumber is set. The label
                // inside is drawn only when a number exists, so the button can appear empty.
                TextButton(
                    onClick = {
                        onEvent(HomeEvent.NearbyBranchCallEvent(card, onPhoneNumber))
                    },
                    modifier = Modifier.testTag("call_cta")
                ) {
                    card.phoneNumber?.let {
                        Text(
                            style = ctaLabelStyle(colorResource(R.color.SHLColorPrimaryMedium)),
                            text = stringResource(R.string.triptik_phone_number, it)
                        )
                    }
                }
                // Sends the card together with the activity captured at the top of this
                // composable.
                TextButton(
                    onClick = { onEvent(HomeEvent.NearbyBranchDirectionsEvent(card, context)) },
                    modifier = Modifier.testTag("directions_cta")
                ) {
                    Text(
                        style = ctaLabelStyle(colorResource(R.color.SHLColorPrimaryMedium)),
                        text = card.ctaLabel
                    )
                }
            }
        }
    }
}

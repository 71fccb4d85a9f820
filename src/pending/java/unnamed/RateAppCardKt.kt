/*
 * Draws a rating prompt card with an icon, a title, an optional free-text feedback field and a
 * centered row of up to three text buttons. The typed feedback is held in state local to this
 * composable and leaves it only when the positive button is pressed, through onPositiveClick. The
 * flags on RateAppCardData decide what appears: hasFeedback shows the field and swaps in the
 * custom button labels, showLaterButton adds the later button, and a non-empty negativeText adds
 * the negative button.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.vallenix.shell.production.R

/**
 * Card asking the user to rate the app, optionally collecting written feedback
 * that is passed to [onPositiveClick].
 */
@Composable
fun RateAppCard(
    card: RateAppCardData,
    onLaterClick: () -> Unit,
    onNegativeClick: () -> Unit,
    onPositiveClick: (feedback: String) -> Unit
) {
    // Kept with remember so typed text survives recomposition; it starts empty, so a positive
    // click with no typing, or on a card without the field, passes "".
    var userFeedback by remember { mutableStateOf("") }
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp),
        shape = RoundedCornerShape(6.dp),
        colors = CardDefaults.cardColors(containerColor = colorResource(R.color.rate_app_card_bg))
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(top = 24.dp, bottom = 16.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(card.iconUrl),
                    contentDescription = null,
                    modifier = Modifier.size(55.dp)
                )
                Spacer(modifier = Modifier.width(24.dp))
                Text(text = card.title, style = bodyLargeStyle(Color.White))
            }
            // Only this branch can edit userFeedback, so when hasFeedback is false the positive
            // callback always receives "".
            if (card.hasFeedback) {
                Spacer(modifier = Modifier.height(24.dp))
                Text(
                    text = stringResource(R.string.feedback_card_tell_us_your_feedback),
                    style = bodySmallStyle(Color.White)
                )
                TextField(
                    value = userFeedback,
                    onValueChange = { userFeedback = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = textFieldStyle(Color.White),
                    colors = TextFieldDefaults.colors(
                        unfocusedTextColor = Color.White,
                        focusedTextColor = Color.White,
                        cursorColor = Color.White,
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        focusedIndicatorColor = Color.White,
                        unfocusedIndicatorColor = Color.White
                    )
                )
            }
        }
        // The divider and button row sit outside the padded Column, so they stack below it in the
        // Card's own column and span its full width instead of the 24dp inset.
        Divider(color = colorResource(R.color.rate_app_card_divider))
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.Center
        ) {

            // laterText is force-unwrapped, so a card with showLaterButton true and a null
            // laterText throws during composition.
            if (card.showLaterButton) {
                // The test tags give UI tests a stable way to find each button.
                TextButton(modifier = Modifier.testTag("later_cta"), onClick = onLaterClick) {
                    Text(text = card.laterText!!, style = labelLargeStyle(Color.White))
                }
                Spacer(modifier = Modifier.width(8.dp))
            }
            // The negative button appears only when negativeText is non-null and non-empty, but
            // with hasFeedback its label comes from customNegativeText. For example, negativeText
            // "No" with hasFeedback true shows customNegativeText, which must then be non-null.
            card.negativeText?.takeIf { it.isNotEmpty() }?.let {
                TextButton(modifier = Modifier.testTag("negative_cta"), onClick = onNegativeClick) {
                    Text(
                        text = if (card.hasFeedback) card.customNegativeText!! else it,
                        style = labelLargeStyle(Color.White)
                    )
                }
                // Each optional button brings its own trailing 8dp gap, so the gaps stay correct
                // whichever buttons are shown.
                Spacer(modifier = Modifier.width(8.dp))
            }
            // The positive button is always shown and always last. The lambda reads userFeedback
            // when it is clicked, so it sends the text currently in the field.
            TextButton(modifier = Modifier.testTag("positive_cta"), onClick = { onPositiveClick(userFeedback) }) {
                Text(
                    text = if (card.hasFeedback) card.customPositiveText!! else card.positiveText,
                    style = labelLargeStyle(Color.White)
                )
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}

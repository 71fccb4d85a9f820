/*
 * Shows one primary call-to-action button with localized quote text, placed bottom-center inside a
 * Box with 8dp of top padding, and passes its click straight to the caller's onQuoteClick.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

@Composable
fun QuoteButton(
    onQuoteClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .padding(top = 8.dp),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The test tag string is how UI tests find this button.
        PrimaryButton(
            text = stringResource(
                StringIds.car_insurance_quote_cta
            ),
            modifier = Modifier.testTag(
                "get_car_insurance_quote_cta"
            ),
            onClick = onQuoteClick
        )
    }
}

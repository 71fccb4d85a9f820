/*
 * Shows a footnote line with the zip address and a clickable change action when a city is known.
 * ZipCodeCard measures the text with the label included, then rebuilds it with resolveZipCodeText.
 * The label is dropped if the full text is not narrower than the screen. The result is rendered
 * through ClickableHtmlText, which styles the parenthesized zip code and wires onClick to the
 * change span.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

@Composable
internal fun ZipCodeCard(
    city: String?,
    zipCode: String,
    onClick: () -> Unit,
) {
    val context = LocalContext.current
    // A null city renders nothing at all, not even the padded Box.
    if (city != null) {
        Box(modifier = Modifier.padding(top = 8.dp)) {
            // Both lambdas build the footnote text from the same inputs, but only the second one
            // computes includeLabel.
            MeasureContentWidth(
                {
                    Text(
                        text = resolveZipCodeText(
                            city = city,
                            zipCode = zipCode,
                            includeLabel = true,
                        ),
                        style = AppTextStyle.createFootnoteStyle(),
                    )
                },
            ) { measuredWidth ->
                // The label is only kept while the full-length text is narrower than the screen
                val infoZipCodeValue = resolveZipCodeText(
                    city = city,
                    zipCode = zipCode,
                    includeLabel = GeoMathUtils.dpToPx(measuredWidth.value) < DisplayInfo.screenWidth(context),
                )
                // The zip span's click handler is an empty lambda, so only the change span reacts,
                // by calling onClick.
                ClickableHtmlText(
                    text = infoZipCodeValue,
                    clickableTexts = listOf(
                        ClickableSpan(
                            "($zipCode)",
                            {},
                            spanStyle = SpanStyle(fontWeight = FontWeight.e.b())
                        ),
                        ClickableSpan(
                            stringResource(StringResources.change),
                            onClick,
                            spanStyle = SpanStyle(
                                color = colorResource(ColorResources.base_secondary),
                                textDecoration = TextDecoration.b.d(),
                            ),
                        ),
                    ),
                    defaultTextStyle = AppTextStyle.createFootnoteStyle(
                        color = colorResource(ColorResources.base_tertiary)
                    ),
                    modifier = Modifier
                        .testTag("change_club_cta")
                        .semantics(mergeDescendants = false) {
                            k0(ap7.b.a())
                        },
                )
            }
        }
    }
}

@Composable
private fun resolveZipCodeText(city: String, zipCode: String, includeLabel: Boolean): String {
    // city becomes the receiver and is passed as a format argument with zipCode. With includeLabel
    // true the text is the address, a space, the label, a space and the change word; with false it
    // is the address, one space and the change word.
    val infoZipCodeValue = city.let { context ->
        with(context) {
            stringResource(
                StringResources.basket_location_zip_address_one_line,
                context,
                zipCode
            )
        } + " ${if (includeLabel) stringResource(StringResources.label) + " " else ""}" +
            stringResource(StringResources.change)
    }
    return infoZipCodeValue
}

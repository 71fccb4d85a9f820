/*
 * Renders a tappable discount offer row with a thumbnail on the left and a text column on the
 * right. The column stacks an optional highlight badge, an optional icon chip, an uppercased
 * label, a title and a caption. DiscountOfferCard picks which pieces appear from its flags and
 * nullable strings. It passes enabled down so the card background and the thumbnail border switch
 * together. Colors come from ThemeColors tokens and text styles from the TextStyles helpers.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import coil.compose.rememberAsyncImagePainter
import unnamed.TextStyles.createButtonStyle
import unnamed.TextStyles.createFilledStyle
import unnamed.TextStyles.createInverseStyle
import unnamed.TextStyles.createLabelStyle
import unnamed.TextStyles.createMediumBodyStyle
import unnamed.ColorResolver as ThemeColors
import unnamed.DiscountCardStrings as StringResources

/**
 * enabled chooses the selected background or a transparent one; highlighted and showIcon each add
 * a chip, while title and caption slots are handled by their own null rules below.
 */
@Composable
fun DiscountOfferCard(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    highlighted: Boolean = false,
    showIcon: Boolean = false,
    label: String? = null,
    titleColor: Color = ThemeColors.resolve(ColorTokens.secondaryText),
    title: String?,
    caption: String?,
    thumbnailUrl: String?,
    badge: String?,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the full 16dp inset area responds to taps, not just the
    // content inside it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .cardBackground(
                if (enabled) ThemeColors.resolve(ColorTokens.selectedBackground) else Color.Transparent,
                ThemeColors.resolve(ColorTokens.border)
            )
            .clickable { onClick() }
            .padding(16.dp)
            .testTag("discount_offer_card_cta")
    ) {
        // Receives enabled so its border appears only when the card background is transparent.
        thumbnailImage(enabled, thumbnailUrl)
        Spacer(Modifier.width(12.dp))

        // weight(1f) gives the column whatever row width remains after the 40dp thumbnail and the
        // 12dp spacer, so long text wraps instead of overflowing.
        Column(modifier = Modifier.weight(1f)) {
            if (highlighted) {
                badge()
                Spacer(Modifier.height(12.dp))
            }

            if (showIcon) {
                icon()
                Spacer(Modifier.height(12.dp))
            }

            // A null or empty label is skipped here, which also drops its 8dp spacer.
            if (!label.isNullOrEmpty()) {
                label(label = label, color = titleColor)
                Spacer(Modifier.height(8.dp))
            }

            // Always laid out, even for a null title, so the 8dp gap before the caption stays
            // constant.
            titleText(title = title)
            Spacer(Modifier.height(8.dp))

            // The description joins caption and badge with a space, e.g. caption "Save" and badge
            // "10%" give "Save 10%"; a null badge adds nothing after the space.
            caption(
                caption = caption,
                modifier = Modifier.semantics { contentDescription = "$caption ${badge ?: ""}" }
            )
        }
    }
}

@Composable
fun label(label: String?, color: Color) {
    // Renders the label uppercased, e.g. "new" becomes "NEW".
    if (label != null) {
        Text(
            text = label.uppercase(),
            style = createButtonStyle(color = color)
        )
    }
}

@Composable
fun caption(caption: String?, modifier: Modifier = Modifier) {
    // A null caption emits nothing, so the semantics modifier passed in is dropped as well.
    if (caption != null) {
        StyledText(
            text = caption,
            modifier = modifier,
            style = createLabelStyle(color = ThemeColors.resolve(ColorTokens.secondaryText))
        )
    }
}

@Composable
fun badge() {
    // Fixed string-resource chip with 4dp rounded corners and 8dp by 6dp padding; icon() uses the
    // same shape with another color and style.
    Box(
        modifier = Modifier
            .roundedBackground(ThemeColors.resolve(ColorTokens.highlightBadgeBackground), 4.dp)
            .padding(horizontal = 8.dp, vertical = 6.dp),
    ) {
        Text(
            text = stringResource(StringResources.highlightBadgeText),
            style = bodyStyle(),
        )
    }
}

@Composable
fun thumbnailImage(enabled: Boolean, thumbnailUrl: String?) {
    // The border is only drawn while the card is not selected
    Column(
        modifier = Modifier
            .background(Color.Transparent)
            .then(
                if (!enabled) Modifier.border(2.dp, ThemeColors.resolve(ColorTokens.border), RoundedCornerShape(4.dp))
                else Modifier
            )
    ) {
        // Coil loads thumbnailUrl asynchronously and the painter is remembered across
        // recompositions.
        val painter: AsyncImagePainter = rememberAsyncImagePainter(model = thumbnailUrl)

        // 40dp square minus 2dp padding on every side leaves 36dp for the image; a null
        // description marks it decorative.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .height(40.dp)
                .width(40.dp)
                .padding(2.dp),
            alignment = Alignment.Center
        )
    }
}

@Composable
fun icon() {
    Box(
        modifier = Modifier
            .roundedBackground(ThemeColors.resolve(ColorTokens.iconBadgeBackground), 4.dp)
            .padding(horizontal = 8.dp, vertical = 6.dp)
    ) {
        Text(
            text = stringResource(StringResources.iconBadgeText),
            style = titleStyle()
        )
    }
}

@Composable
fun titleText(title: String?) {
    // A null title becomes an empty string drawn at 20sp in the primary text color.
    Text(
        text = title ?: "",
        style = createMediumBodyStyle(ThemeColors.resolve(ColorTokens.primaryText), 20.sp)
    )
}

/**
 * Used by the icon chip.
 */
@Composable
fun titleStyle() = createFilledStyle()

/**
 * Used by the highlight badge chip.
 */
@Composable
fun bodyStyle() = createInverseStyle()

/*
 * Builds Compose rows that share one layout: a full-width row on a rounded 8dp background, with
 * 8dp gaps between children and a leading image on a white circle. Text follows the image, then an
 * optional trailing chevron, action button or spacer. TextButton and SimpleActionButton fix some
 * arguments of the general rows, and TintedIcon, DefaultIcon and TintedDefaultIcon supply the
 * images placed in them. Each call chooses clickable or static behaviour by whether its onClick is
 * null, and colors, drawables and strings are read from resources during composition.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun IconWithText(
    text: String,
    modifier: Modifier = Modifier,
    verticalAlignment: Alignment.Vertical = Alignment.Top,
) {
    // Order matters here. The caller's modifier runs first and the background is drawn before
    // padding, so the 12dp inset lies inside the colored area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .roundedBackground(colorResource(R.color.backgroundPrimary), 8.dp)
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = verticalAlignment,
    ) {
        // Background comes before padding, so the white circle also covers the 4dp padding. A null
        // contentDescription leaves the image without an accessibility label.
        Image(
            painter = painterResource(R.drawable.iconWithText),
            contentDescription = null,
            modifier = Modifier
                .background(Color.White, CircleShape)
                .padding(4.dp),
        )

        Text(
            text = text,
            style = createAccentStyle(colorResource(R.color.accentContent), fontSize = 22.sp),
        )
    }
}

@Composable
fun HeaderWithOptionalContent(
    text: String,
    onClick: (() -> Unit)?,
    content: (@Composable () -> Unit)? = { DefaultIcon() },
) {
    // Padding is set only at the start. Vertical spacing comes from the children's own 12dp
    // vertical padding, and end spacing comes from the trailing spacer or button.
    Row(
        modifier = Modifier
            .roundedBackground(colorResource(R.color.backgroundSecondary), 8.dp)
            .padding(start = 12.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The outer vertical padding lies outside the circle. It moves the icon 12dp down from the
        // row's top edge, matching the inset used by the text.
        Image(
            painter = painterResource(R.drawable.headerIcon),
            contentDescription = null,
            modifier = Modifier
                .padding(vertical = 12.dp)
                .background(Color.White, CircleShape)
                .padding(4.dp),
        )

        // The outer row aligns to Top, but align(CenterVertically) centers this inner row within
        // the outer row's height.
        Row(
            modifier = Modifier.align(Alignment.CenterVertically),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text all the width left after the trailing element, which
            // pushes that element to the end.
            HtmlText(
                text,
                Modifier
                    .weight(1f)
                    .padding(vertical = 12.dp),
                createAccentStyle(colorResource(R.color.accentContent), fontSize = 22.sp),
            )

            // Without an action a spacer keeps the end padding.
            onClick?.let {
                // If content is null, the IconButton has no content but is still composed and
                // clickable.
                IconButton(onClick = it) {
                    content?.invoke()
                }
            } ?: Spacer(Modifier.width(12.dp))
        }
    }
}

@Composable
fun TintedDefaultIcon() {
    // Uses the same drawable and description as DefaultIcon, tinted with the
    // complementActionContent color.
    Image(
        painter = painterResource(R.drawable.defaultIcon),
        contentDescription = stringResource(R.string.defaultIconDescription),
        colorFilter = ColorFilter.tint(colorResource(R.color.complementActionContent)),
    )
}

/**
 * A composable default argument may call colorResource, so the default style is resolved during
 * composition for each call.
 */
@Composable
fun TextWithOptionalAction(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = createBodyStyle(colorResource(R.color.accentContent), fontSize = 16.sp),
    content: @Composable () -> Unit = { DefaultIcon() },
    onClick: (() -> Unit)? = null,
) {
    // The click modifier is added before padding, so the whole padded background area responds to
    // taps. The Button role is set only when the row is clickable.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .roundedBackground(colorResource(R.color.backgroundSurface), 8.dp)
            .then(
                if (onClick != null) {
                    Modifier
                        .semantics { role = Role.Button }
                        .clickable { onClick() }
                } else {
                    Modifier
                }
            )
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Leading slot; it shows DefaultIcon unless the caller replaces it.
        content()

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                style = style,
            )

            // A clickable row shows a trailing icon.
            if (onClick != null) {
                TintedIcon(color = colorResource(R.color.accentContent))
            }
        }
    }
}

/**
 * onClick is never null here, so the row is always clickable and always shows the trailing
 * chevron.
 */
@Composable
fun TextButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    TextWithOptionalAction(
        text = text,
        modifier = modifier,
        style = createButtonStyle(colorResource(R.color.accentContent)),
        content = { TintedDefaultIcon() },
        onClick = onClick,
    )
}

@Composable
fun ActionButtonWithIcon(
    modifier: Modifier = Modifier,
    text: String,
    onClick: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    content: (@Composable () -> Unit)? = { DefaultIcon() },
) {
    // Here clickable comes after padding(start = 12.dp), so the leading 12dp strip is drawn with
    // the background but lies outside the clickable area.
    Row(
        modifier = modifier
            .roundedBackground(colorResource(R.color.buttonFill), 8.dp)
            .padding(start = 12.dp)
            .then(
                if (onClick != null) {
                    Modifier
                        .semantics { role = Role.Button }
                        .clickable { onClick() }
                } else {
                    Modifier
                }
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Image(
            painter = painterResource(R.drawable.actionButtonIcon),
            contentDescription = null,
            modifier = Modifier
                .padding(vertical = 12.dp)
                .background(Color.White, CircleShape)
                .padding(4.dp),
        )

        // This inner row has no align modifier, so it stays at the top of the outer row.
        Row(verticalAlignment = Alignment.CenterVertically) {
            HtmlText(
                text,
                Modifier
                    .weight(1f)
                    .padding(vertical = 12.dp),
                createAccentStyle(colorResource(R.color.accentContent), fontSize = 22.sp),
            )

            // A clickable row shows a trailing icon, otherwise the optional action button,
            // otherwise a spacer that keeps the end padding.
            onClick?.let {
                // onClick takes precedence. If both onClick and onLongClick are set, only the
                // chevron appears and onLongClick is not reached. If only onLongClick is set,
                // tapping the IconButton calls it. If neither is set, a 12dp spacer fills the end.
                TintedIcon(
                    modifier = Modifier.padding(start = 8.dp, end = 12.dp),
                    color = colorResource(R.color.accentContent),
                )
            } ?: onLongClick?.let {
                IconButton(onClick = it) {
                    content?.invoke()
                }
            } ?: Spacer(Modifier.width(12.dp))
        }
    }
}

/**
 * onClick is required, so ActionButtonWithIcon always takes the chevron branch, and its content
 * default is never shown.
 */
@Composable
fun SimpleActionButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
) {
    ActionButtonWithIcon(
        modifier = modifier,
        text = text,
        onClick = onClick,
    )
}

/**
 * Draws the chevron drawable. The optional text becomes its content description, so the default
 * null leaves it unlabeled.
 */
@Composable
fun TintedIcon(
    modifier: Modifier = Modifier,
    text: String? = null,
    color: Color = colorResource(R.color.iconTint),
) {
    Image(
        painter = painterResource(R.drawable.chevron),
        contentDescription = text,
        modifier = modifier,
        colorFilter = ColorFilter.tint(color),
    )
}

@Composable
fun DefaultIcon() {
    Image(
        painter = painterResource(R.drawable.defaultIcon),
        contentDescription = stringResource(R.string.defaultIconDescription),
    )
}

/**
 * The caller supplies the painter, the background color and an optional tint. A null tint draws
 * the icon untinted.
 */
@Composable
fun IconContainer(
    content: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    icon: Painter,
    tint: ColorFilter? = null,
    color: Color,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .roundedBackground(color, 8.dp)
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // 8dp padding inside the circle, where the other rows use 4dp, makes this circle 8dp wider
        // than theirs for an icon of the same size.
        Image(
            painter = icon,
            contentDescription = null,
            modifier = Modifier
                .background(Color.White, CircleShape)
                .padding(8.dp),
            colorFilter = tint,
        )

        content()
    }
}

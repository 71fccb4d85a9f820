/*
 * Builds the app's top bars from Compose Row, Box and IconButton pieces. BackTopBar and TitleBar
 * forward their arguments to TopAppBar. TopAppBar lays out an optional back button, a weighted
 * center slot for caller content and an optional trailing button. DrawerTopBar wraps its optional
 * trailing button into an actions lambda and hands it to DrawerTopBarLayout. That layout draws a
 * menu button and a centered title, or a centered logo when the title is null or empty. TopAppBar
 * and DrawerTopBarLayout both apply topBarStyle ahead of their top padding.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The default backButtonIcon here is null, which overrides TopAppBar's ic_back default, so a call
 * without an icon draws no back button; the empty content lambda leaves the center slot blank and
 * no more button is shown.
 */
@Composable
fun BackTopBar(
    backButtonIcon: Painter? = null,
    onBack: (() -> Unit)? = null
) {
    TopAppBar(
        backButtonIcon = backButtonIcon,
        onBack = onBack
    ) {}
}

/**
 * onBack has no default, so every caller must pass it, even as null; the icon and description
 * defaults are read from resources during composition.
 */
@Composable
fun TopAppBar(
    modifier: Modifier = Modifier,
    backButtonIcon: Painter? = painterResource(R.drawable.ic_back),
    backButtonIconTint: ColorFilter? = null,
    onBack: (() -> Unit)?,
    backButtonContentDescription: String = stringResource(R.string.back),
    moreButtonIcon: Painter? = null,
    moreButtonIconTint: ColorFilter? = null,
    onMore: (() -> Unit)? = null,
    moreButtonContentDescription: String = stringResource(R.string.more_options),
    moreButtonModifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // One value serves two purposes: the inset above the row and the minimum width of the more
    // button.
    val height = 44.dp
    // The caller's modifier is chained after topBarStyle and before both paddings, so the 44.dp
    // top and 16.dp side insets sit inside whatever the caller adds.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .topBarStyle()
            .then(modifier)
            .padding(top = height)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null icon removes the button from the row, so the center slot starts right at the
        // 16.dp side padding.
        if (backButtonIcon != null) {
            // The back button is only clickable when a handler is given
            IconButton(
                onClick = { onBack?.invoke() },
                modifier = Modifier.testTag("back_cta"),
                enabled = onBack != null
            ) {
                Image(
                    painter = backButtonIcon,
                    contentDescription = backButtonContentDescription,
                    colorFilter = backButtonIconTint
                )
            }
        }
        // weight(1f) gives this slot all width left after the buttons, so content is centered in
        // that remaining space; with only a back button, the center sits right of the bar's true
        // middle.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Center
        ) {
            content()
        }
        // Unlike the back button, this button has no enabled flag tied to onMore, so with a null
        // handler it stays enabled and a click does nothing.
        if (moreButtonIcon != null) {
            // moreButtonModifier is applied to both the button and its Image, so anything in it,
            // such as padding, takes effect at both levels.
            IconButton(
                onClick = { onMore?.invoke() },
                modifier = moreButtonModifier.widthIn(min = height)
            ) {
                Image(
                    painter = moreButtonIcon,
                    contentDescription = moreButtonContentDescription,
                    modifier = moreButtonModifier,
                    colorFilter = moreButtonIconTint
                )
            }
        }
    }
}

@Composable
fun TitleBar(
    title: String,
    modifier: Modifier = Modifier,
    titleStyle: TextStyle = titleTextStyle(),
    backButtonIcon: Painter? = painterResource(R.drawable.ic_back),
    backButtonIconTint: ColorFilter? = null,
    onBack: (() -> Unit)?,
    backButtonContentDescription: String = stringResource(R.string.back),
    moreButtonIcon: Painter? = null,
    moreButtonIconTint: ColorFilter? = null,
    onMore: (() -> Unit)? = null,
    moreButtonContentDescription: String = stringResource(R.string.more_options),
    moreButtonModifier: Modifier = Modifier
) {
    TopAppBar(
        modifier = modifier,
        backButtonIcon = backButtonIcon,
        backButtonIconTint = backButtonIconTint,
        onBack = onBack,
        backButtonContentDescription = backButtonContentDescription,
        moreButtonIcon = moreButtonIcon,
        moreButtonIconTint = moreButtonIconTint,
        onMore = onMore,
        moreButtonContentDescription = moreButtonContentDescription,
        moreButtonModifier = moreButtonModifier
    ) {
        // An empty title leaves the center slot empty but keeps both buttons.
        if (title.isNotEmpty()) {
            // fillMaxWidth stretches the text across the weighted slot, so the Row's Center
            // arrangement has no effect and horizontal alignment comes only from titleStyle.
            Text(
                text = title,
                modifier = Modifier
                    .padding(horizontal = 12.dp, vertical = 16.dp)
                    .semantics { heading() }
                    .fillMaxWidth(),
                style = titleStyle
            )
        }
    }
}

@Composable
fun DrawerTopBar(
    title: String? = null,
    openDrawer: () -> Unit,
    moreButtonIcon: Painter? = null,
    moreButtonIconTint: ColorFilter? = null,
    onMore: (() -> Unit)? = null,
    moreButtonContentDescription: String = stringResource(R.string.more_options),
    moreButtonModifier: Modifier = Modifier,
    logoPadding: PaddingValues = PaddingValues(top = 8.dp)
) {
    // A null icon yields an empty lambda, so nothing trails the title; the 8.dp end padding goes
    // only on the button.
    val actions: @Composable () -> Unit = if (moreButtonIcon != null) {
        {
            IconButton(
                onClick = { onMore?.invoke() },
                modifier = moreButtonModifier.padding(end = 8.dp)
            ) {
                Image(
                    painter = moreButtonIcon,
                    contentDescription = moreButtonContentDescription,
                    modifier = moreButtonModifier,
                    colorFilter = moreButtonIconTint
                )
            }
        }
    } else {
        {}
    }
    DrawerTopBarLayout(
        title = title,
        openDrawer = openDrawer,
        actions = actions,
        logoPadding = logoPadding
    )
}

@Composable
fun DrawerTopBarLayout(
    title: String? = null,
    openDrawer: () -> Unit,
    actions: @Composable () -> Unit = {},
    logoPadding: PaddingValues = PaddingValues(top = 8.dp)
) {
    // Box stacks its children, so the logo Row below is drawn over the same area as the button
    // row.
    Box(
        modifier = Modifier
            .topBarStyle()
            .padding(top = 49.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(
                onClick = { openDrawer() },
                modifier = Modifier
                    .padding(start = 8.dp)
                    .testTag("more_cta")
            ) {
                Icon(imageVector = Icons.Default.Menu, contentDescription = null)
            }
            // Null and empty titles are treated alike here and in the logo check below; both
            // conditions must match so that the logo appears exactly when no title is drawn.
            if (!title.isNullOrEmpty()) {
                // Center alignment is merged onto titleTextStyle, and weight(1f) lets the title
                // take the space between the menu button and the actions.
                Text(
                    text = title,
                    modifier = Modifier
                        .weight(1f)
                        .padding(16.dp),
                    style = titleTextStyle().merge(TextStyle(textAlign = TextAlign.Center))
                )
            } else {
                // Keeps the actions aligned to the end when there is no title
                Box(modifier = Modifier.weight(1f))
            }
            actions()
        }
        // Without a title the logo is shown centered instead
        if (title.isNullOrEmpty()) {
            // The logo is centered across the full width, independent of the menu button and
            // actions in the row beneath it.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // logoPadding, 8.dp from the top by default, is the only offset applied to the
                // logo.
                Image(
                    painter = painterResource(R.drawable.top_bar_logo),
                    contentDescription = null,
                    modifier = Modifier.padding(logoPadding)
                )
            }
        }
    }
}

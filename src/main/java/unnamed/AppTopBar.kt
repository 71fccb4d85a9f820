/*
 * Draws the app's top bars as Material 3 TopAppBars with the primary colour behind white title and
 * icons. AppTopBar does the work. TopBar, ScreenTopBar, SearchTopAppBar and BackNavTopBar each
 * pass it a subset of its parameters: a back handler, trailing actions, or a search action that
 * runs onSearch. The navigation slot stays empty unless some click handler is given, and the title
 * is marked as a heading for accessibility services.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.vallenix.shell.production.R

/**
 * A screen's top bar: [title], a back/navigation button when a click handler is given
 * ([onBackClick], [onBack] or [onNavigationClick]; [navigationIcon] replaces the back arrow), and
 * optional [actions].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(
    title: String,
    modifier: Modifier = Modifier,
    onBackClick: (() -> Unit)? = null,
    onBack: (() -> Unit)? = null,
    navigationIcon: Painter? = null,
    navigationIconColorFilter: ColorFilter? = null,
    onNavigationClick: (() -> Unit)? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
) {
    // The first non-null handler wins, in the order onNavigationClick, onBackClick, onBack. For
    // example, with both onBackClick and onBack given, only onBackClick runs. With all three null,
    // no navigation button is drawn.
    val navigate = onNavigationClick ?: onBackClick ?: onBack
    // The colours below are fixed here and do not follow the MaterialTheme colour scheme: the
    // container comes from the PrimaryColor resource, and the title and both icon slots are white.
    TopAppBar(
        title = { Text(title, modifier = Modifier.semantics { heading() }) },
        modifier = modifier,
        navigationIcon = {
            if (navigate != null) {
                // The whole navigation button runs the chosen handler, whichever icon it shows.
                IconButton(onClick = navigate) {
                    // A given painter replaces the default arrow, and navigationIconColorFilter is
                    // applied only to that painter.
                    if (navigationIcon != null) {
                        androidx.compose.foundation.Image(navigationIcon, contentDescription = null, colorFilter = navigationIconColorFilter)
                    } else {
                        // The auto-mirrored arrow flips to point the other way in right-to-left
                        // layouts.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                }
            }
        },
        actions = { actions?.invoke(this) },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colorResource(R.color.PrimaryColor),
            titleContentColor = Color.White,
            navigationIconContentColor = Color.White,
            actionIconContentColor = Color.White,
        ),
    )
}

/** The same top bar under the name the form screens give it. */
@Composable
fun TopBar(
    title: String,
    modifier: Modifier = Modifier,
    onBackClick: (() -> Unit)? = null,
    navigationIconColorFilter: ColorFilter? = null,
    onNavigationClick: (() -> Unit)? = null,
) = AppTopBar(
    title = title,
    modifier = modifier,
    onBackClick = onBackClick,
    navigationIconColorFilter = navigationIconColorFilter,
    onNavigationClick = onNavigationClick,
)

/** The top bar with [trailingContent] as its actions. */
@Composable
fun ScreenTopBar(
    title: String,
    onBackClick: (() -> Unit)?,
    trailingContent: (@Composable RowScope.() -> Unit)?,
) = AppTopBar(title = title, onBackClick = onBackClick, actions = trailingContent)

/** The top bar with a search action that runs [onSearch]. */
@Composable
fun SearchTopAppBar(title: String, onBack: () -> Unit, onSearch: () -> Unit) = AppTopBar(
    title = title,
    onBackClick = onBack,
    actions = {
        IconButton(onClick = onSearch) { Icon(Icons.Default.Search, contentDescription = null) }
    },
)

/** The top bar with a back button running [onBackClick] and optional [actions]. */
@Composable
fun BackNavTopBar(
    title: String,
    onBackClick: () -> Unit,
    actions: (@Composable RowScope.() -> Unit)? = null,
) = AppTopBar(title = title, onBackClick = onBackClick, actions = actions)

/*
 * Renders the bottom navigation bar from a fixed list of five service categories, with a drawn top
 * border. Categories are filtered through the feature flag manager. Each remaining category
 * becomes an item whose label, icon and test tag come from the category, and selection comes from
 * the current destination's name. Clicks are reported to the caller through onNavigate with the
 * item key and category value, rather than navigating here.
 */
package unnamed

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.navigation.NavDestination

@Composable
fun NavigationBarContent(
    getFeatureFlagUseCase: FeatureFlagManager,
    currentRoute: NavDestination?,
    onNavigate: (route: String, category: Any) -> Unit,
) {
    // This order is the left-to-right order of the bar's items.
    val items = listOf(
        ServiceCategory.Home,
        ServiceCategory.Insurance,
        ServiceCategory.Travel,
        ServiceCategory.Discounts,
        ServiceCategory.Membership,
    )
    val outlineColor = colorResource(ThemeColors.navigationBarBorder)
    val backgroundColor = colorResource(ThemeColors.navigationBarBackground)

    NavigationBar(
        modifier = Modifier.drawBehind {
            drawTopBorder(outlineColor, this)
        },
        containerColor = backgroundColor,
        contentColor = Color.Unspecified,
    ) {
        items.filterNot {
            // Items gated by a feature flag are shown only while that flag is enabled
            val featureKey = it.title ?: return@filterNot false
            !getFeatureFlagUseCase.isFeatureEnabled(featureKey)
        }.forEach { item ->
            val testTag = item.category.name.lowercase()
            NavigationBarItem(
                modifier = Modifier.testTag(testTag),
                icon = {
                    Icon(
                        painterResource(item.iconRes),
                        null,
                    )
                },
                label = {
                    Text(
                        text = stringResource(item.labelRes),
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        style = navigationLabelTextStyle(),
                    )
                },
                selected = currentRoute?.name?.lowercase()?.contains(item.category.name.lowercase()) == true,
                onClick = {
                    onNavigate(item.key, item.category.value)
                },
                alwaysShowLabel = true,
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = colorResource(ThemeColors.navigationItemSelected),
                    selectedTextColor = Color(0xFF41515D),
                    indicatorColor = colorResource(ThemeColors.navigationBarBackground),
                    unselectedIconColor = colorResource(ThemeColors.navigationItemUnselected),
                    unselectedTextColor = Color(0xFF41515D),
                ),
            )
        }
    }
}

/**
 * The stroke width is in pixels, so the border is 6 px thick on every screen density; the line
 * runs along y = 0 across the full width.
 */
fun drawTopBorder(color: Color, drawScope: DrawScope) {
    drawScope.drawLine(
        color = color,
        start = Offset.Zero,
        end = Offset(drawScope.size.width, 0f),
        strokeWidth = 6f,
    )
}

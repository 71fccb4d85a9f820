/*
 * Wraps TopAppBar with the title bar icon and a fixed icon colour, passing the title and both
 * click handlers through.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun TitleBar(
    title: String,
    leftIconClick: () -> Unit,
    rightIconClick: () -> Unit,
){
    TopAppBar(
        title, leftIconClick = leftIconClick,
        icon = ImageResources.painter(DrawableResources.titleBarIcon),
        iconColor = vz0.b(Color.a.i()),
        rightIconClick = rightIconClick
    )
}

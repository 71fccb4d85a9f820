/*
 * Holds two reusable composable lambdas: a 40 dp box filled with the box background color and
 * given no content, and a placeholder that only draws ImageIcon.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

object DialogComposables {
    val centeredBoxLambda: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(colorResource(R.color.box_background)),
            contentAlignment = Alignment.TopStart
        ) {
        }
    }

    val placeholderLambda: @Composable () -> Unit = {
        ImageIcon()
    }
}

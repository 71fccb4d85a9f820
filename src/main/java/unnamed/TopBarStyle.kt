package unnamed

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.colorResource
import com.vallenix.shell.production.R

/** The top bars' background: the brand gradient, from the top bar's start colour to the primary colour. */
@Composable
fun Modifier.topBarStyle(): Modifier =
    background(Brush.horizontalGradient(listOf(colorResource(R.color.TopBarStartColor), colorResource(R.color.PrimaryColor))))

package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A discount category's tile in the categories grid: the category's name on a card of the given
 * size.
 */
@Composable
fun CardItem(
    item: CategoryInfo,
    width: Dp,
    height: Dp,
    modifier: Modifier = Modifier,
) {
    Card(
        modifier = modifier.size(width, height),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = colorResource(ColorTokens.cardBackground)),
    ) {
        Box(Modifier.fillMaxSize().padding(12.dp), contentAlignment = Alignment.Center) {
            Text(item.name, textAlign = TextAlign.Center)
        }
    }
}

/** Pads by [padding] on all sides, the padding painted in the screen's background colour. */
@Composable
fun Modifier.coloredPadding(padding: Dp): Modifier =
    background(colorResource(ColorTokens.screenBackground)).padding(padding)

/**
 * The scaffold in the form the discount screens call it: a top bar, a bottom bar, the scaffold's
 * [state] (its snackbar host) and the view model's messages; the content scrolls when [scrollable].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScreenScaffold(
    topBar: @Composable () -> Unit,
    bottomBar: @Composable () -> Unit,
    state: ScaffoldState,
    viewModel: BaseViewModel?,
    scrollable: Boolean,
    content: @Composable () -> Unit,
) = AceScreen(topBar, bottomBar, {}, true, state, viewModel, scrollable, content)

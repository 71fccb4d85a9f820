package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import kotlinx.coroutines.flow.StateFlow

/** The string resource [id]. */
@Composable
fun resourceText(id: Int): String = stringResource(id)

/** The string resource [id] formatted with [args]. */
@Composable
fun formattedResourceText(id: Int, vararg args: Any): String = stringResource(id, *args)

/** The flow's value as Compose state, starting from its current value. */
@Composable
fun <T> collectFlowAsState(flow: StateFlow<T>): State<T> = flow.collectAsState()

/** Medium-weight body text in [color]. */
@Composable
fun createMediumBodyStyle(color: Color): TextStyle = TextStyles.createMediumBodyStyle(color)

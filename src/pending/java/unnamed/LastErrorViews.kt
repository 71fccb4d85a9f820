/*
 * Shows the most recent recorded error as a scrollable column of label and value pairs: date,
 * message, each attribute and details. LastErrorScreen sends OnStart to the view model at each
 * ON_START, then collects lastErrorFlow as Compose state so the column recomposes whenever the
 * flow emits. LabeledValue draws one pair, with a placeholder when the value is null.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.common.app.ui.debug.LastErrorViewModel

/**
 * Reading value inside a composable subscribes that composable to the state; null means no error
 * is held, and every row then shows the placeholder.
 */
fun unwrapErrorState(address: State<ErrorInfo2?>): ErrorInfo2? = address.value

@Composable
fun LastErrorScreen(viewModel: LastErrorViewModel) {
    // Fires on every ON_START, so returning from the background sends OnStart again, not only on
    // first composition.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.onEvent(LastErrorAction.OnStart)
    }
    val state = viewModel.lastErrorFlow.collectAsState()
    val errorState = unwrapErrorState(state)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
    ) {
        LabeledValue(stringResource(StringResources2.lastErrorDate), errorState?.date?.toString())
        LabeledValue(stringResource(StringResources2.lastErrorMessage), errorState?.message)
        // Attribute keys become labels as they are, not string resources; null attributes add no
        // rows.
        errorState?.attributes?.asMap()?.forEach {
            LabeledValue(it.key.key, it.value.toString())
        }
        LabeledValue(stringResource(StringResources2.lastErrorDetails), errorState?.details)
    }
}

@Composable
fun LabeledValue(label: String, value: String?) {
    val context = LocalContext.current
    // The accessibility value falls back to an empty string, while the visible text falls back to
    // the placeholder.
    Column(
        modifier = Modifier
            .padding(vertical = 4.dp)
            .AccessibilityModifier(
                context,
                stringResource(StringResources2.labeledValueDescription, label),
                value ?: "",
            ),
    ) {
        // Label
        TextBasic(
            text = label,
            style = TextStyle2.createChipStyle(
                Color.Unspecified,
            ),
        )
        // Value, or a placeholder when it is missing
        TextBasic(
            text = value ?: stringResource(StringResources2.noValue),
            style = TextStyle2.createSecondaryStyle(),
        )
    }
}

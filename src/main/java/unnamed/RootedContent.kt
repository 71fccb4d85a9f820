/*
 * Holds the launcher's rooted-device page: a view model with no behaviour of its own, keyed to the
 * splash channel, and a composable that centres one message inside the standard screen scaffold.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.vallenix.shell.production.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The launcher's rooted-device screen's view model: tracks the page. */
@HiltViewModel
class RootedViewModel @Inject constructor(analyticsTracker: AnalyticsTracker) :
    BaseViewModel(ScreenInfo("splash", "rooted device"), analyticsTracker)

/** Tells the user that the app does not run on a rooted device. */
@Composable
fun RootedContent(viewModel: RootedViewModel) {
    /**
     * With its defaults, SettingsPanel keeps the page inside the safe-drawing insets and shows the
     * view model's snackbars and toasts. It adds no scrolling and no debug button.
     */
    SettingsPanel(viewModel = viewModel) {
        Column(
            Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The Column centres only the text block, so TextAlign.Center is needed to keep every
            // wrapped line centred too.
            Text(stringResource(R.string.device_rooted), textAlign = TextAlign.Center)
        }
    }
}

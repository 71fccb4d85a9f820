/*
 * Renders the manage-data screen: a centered title and one right-aligned gray button. Tapping the
 * button sends a clear-data event carrying the hosting activity to the view model. The outer
 * composable wraps the content in the debug screen wrapper, with no top bar and scrolling enabled.
 * It hands down only the view model's event handler.
 */
package com.jalrazo.calif.account.ui.data

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import unnamed.ButtonPrimary
import unnamed.DebugScreen
import unnamed.ScreenType
import unnamed.AccountStrings as StringResources
import unnamed.TextStyles
import unnamed.ThemeColors

@Composable
fun ManageDataScreen(
    viewModel: ManageDataViewModel,
) {
    DebugScreen(
        type = ScreenType.Default,
        viewModel = viewModel,
        showTopBar = false,
        isScrollable = true,
    ) {
        // The content receives only the event callback and reads no state from the view model.
        ManageDataContent(viewModel::onEvent)
    }
}

@Composable
fun ManageDataContent(
    onEvent: (event: ManageDataEvent) -> Unit
) {
    // The cast assumes the host is an AppCompatActivity; any other context throws
    // ClassCastException. The activity travels in the event so the logout callback can later
    // finish it.
    val context = LocalContext.current as AppCompatActivity
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = colorResource(ThemeColors.background)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(StringResources.manage_data_title),
            modifier = Modifier.padding(48.dp),
            style = TextStyles.createFootnoteStyle(color = colorResource(ThemeColors.title_text))
                .merge(TextStyle(textAlign = TextAlign.Center))
        )
        // This inner full-width column uses end alignment and 32 dp horizontal padding, which
        // places the button at the right edge, inset from it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp),
            horizontalAlignment = Alignment.End
        ) {
            // Gray container and black content colors; the click wraps the captured activity in a
            // clear-data event.
            ButtonPrimary(
                text = stringResource(StringResources.manage_data_button),
                textStyle = TextStyles.createFootnoteStyle(
                    color = Color.Black
                ),
                icon = null,
                backgroundColor = ButtonDefaults.buttonColors(
                    Color.Gray,
                    Color.Black
                ),
                onClick = {
                    onEvent(ManageDataEvent.ClearDataEvent(context))
                }
            )
        }
    }
}

package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

// The pre-login screen's sections and the scaffold form it is written in.

/** The message bar's state: the snackbar host the scaffold shows messages in. */
typealias MessageBarState = MessageHostState

/** A view model's screen with its top bar and message bar; the content scrolls unless [scrollable] is false. */
@Composable
fun AppScaffold(
    topBar: @Composable () -> Unit,
    messageBarState: MessageBarState?,
    viewModel: BaseViewModel?,
    scrollable: Boolean,
    content: @Composable () -> Unit,
) = BaseScreen(
    topBar = topBar,
    messageHostState = messageBarState,
    viewModel = viewModel,
    scrollable = scrollable,
    content = content,
)

/** A full-width row with [text] and an arrow at its end; a tap runs [onClick]. */
@Composable
fun NavigationRow(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    endIconModifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(start = 16.dp, top = 16.dp, bottom = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text, style = bodyTextStyle(), modifier = Modifier.weight(1f))
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, modifier = endIconModifier)
    }
}

/** The car insurance quote call to action. */
@Composable
fun CarInsuranceQuoteSection(onClick: () -> Unit) {
    SecondaryButton(
        Modifier.padding(top = 16.dp),
        stringResource(R.string.carInsuranceQuote),
        onClick = onClick,
    )
}

/** The club chosen for [zipCode], with a link that lets the user change the zip code. */
@Composable
fun ClubZipCodeSection(clubName: String?, zipCode: String, onEditZipCode: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(top = 16.dp)) {
        Text(
            text = listOfNotNull(clubName, zipCode).joinToString(" · "),
            style = bodyTextStyle(colorResource(R.color.text_secondary)),
            modifier = Modifier.padding(horizontal = 4.dp),
        )
        TextButton(onClick = onEditZipCode) { Text(stringResource(R.string.change_zip_code)) }
    }
}

/** The contact-us link, shown only when feedback is enabled for the club. */
@Composable
fun ContactUsSection(feedbackEnabled: Boolean, onContactUs: () -> Unit) {
    if (feedbackEnabled) {
        TextButton(onClick = onContactUs, modifier = Modifier.padding(horizontal = 4.dp)) {
            Text(stringResource(R.string.contactUs))
        }
    }
}

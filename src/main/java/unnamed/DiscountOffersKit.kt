package unnamed

import android.content.Context
import android.content.Intent
import android.location.Address
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.shouldShowRationale
import com.jalrazo.calif.discount.ui.offers.DiscountOffersViewModel

/** The offers list's callback to an offer's details: offer id, then the search point and radius. */
typealias OnDiscountOfferDetails = (Int, Double?, Double?, Float?) -> Unit

/** The offers list's callback that opens a web page. */
typealias OnWebView = (WebViewRequest) -> Unit

/**
 * A screen in its [ScreenScaffold] in the positional form the offers list calls: the top bar, the
 * bottom bar (shown when [showBottomBar]), an [overlay] drawn over the content, the scaffold
 * [state], the view model and whether the content scrolls.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AceScreen(
    topBar: @Composable () -> Unit,
    bottomBar: @Composable () -> Unit,
    overlay: @Composable () -> Unit,
    showBottomBar: Boolean,
    state: ScaffoldState,
    viewModel: BaseViewModel?,
    scrollable: Boolean,
    content: @Composable () -> Unit,
) = ScreenScaffold(
    topBar = topBar,
    viewModel = viewModel,
    showBottomBar = showBottomBar,
    bottomBar = bottomBar,
    scaffoldState = state,
) {
    if (scrollable) {
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) { content() }
    } else {
        content()
    }
    overlay()
}

/** Overlays driven by a view model. */
object ScreenOverlay {
    /**
     * The offers list's bottom sheet while [viewModel]'s overlay is visible (BaseViewModelEvent.ShowVisible):
     * the filter or sort sheet the view model names (DiscountBottomSheet); dismissing it hides the
     * overlay again.
     */
    class FromViewModel(private val viewModel: DiscountOffersViewModel) {
        @OptIn(ExperimentalMaterial3Api::class)
        @Composable
        fun Content() {
            val visible by viewModel.overlayVisible.collectAsState()
            if (visible) {
                ModalBottomSheet(
                    onDismissRequest = { viewModel.handleUiEvent(BaseViewModelEvent.HideVisible) },
                    sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
                    modifier = Modifier.testTag("screen_overlay")
                ) {
                    DiscountBottomSheet.FilterOrSortBottomSheet(viewModel).content()
                }
            }
        }
    }
}

/** The offers list's header: [title] between a back and a search action. */
@Composable
fun DiscountOffersHeader(title: String, onBack: () -> Unit, onSearch: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBack, modifier = Modifier.testTag("back_cta")) {
            Icon(painterResource(R.drawable.ic_back), contentDescription = null)
        }
        Text(title, modifier = Modifier.weight(1f), style = headingTextStyle())
        IconButton(onClick = onSearch, modifier = Modifier.testTag("search_cta")) {
            Icon(painterResource(R.drawable.ic_search), contentDescription = null)
        }
    }
}

/** A heading: [text] in [style]; [modifier] places it, [textModifier] goes on the text itself. */
@Composable
fun HeadingText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = headingTextStyle(),
    textModifier: Modifier = Modifier,
) {
    Box(modifier) {
        Text(text = text, modifier = textModifier, style = style)
    }
}

/** An action of a message: its [label] and what a tap does. */
data class BannerAction(val label: String, val onClick: () -> Unit)

/** A [message] in [style] with its [actions] as text buttons below it. */
@Composable
fun MessageWithActions(
    message: String,
    actions: List<BannerAction>,
    modifier: Modifier = Modifier,
    style: TextStyle = bodyTextStyle(),
) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = message, style = style)
        actions.forEach { action ->
            TextButton(onClick = action.onClick) { Text(action.label, style = emphasisTextStyle(colorResource(R.color.primary))) }
        }
    }
}

/** Body text in [color], aligned by [textAlign]. */
@Composable
fun bodyTextStyle(color: Color, textAlign: TextAlign): TextStyle = bodyTextStyle(color).copy(textAlign = textAlign)

/** Body text in [color], bold. */
@Composable
fun emphasisTextStyle(color: Color = colorResource(R.color.text_primary)): TextStyle =
    bodyTextStyle(color).copy(fontWeight = FontWeight.Bold)

/** The text of a pill on a coloured background. */
@Composable
fun pillTextStyle(): TextStyle = captionTextStyle(Color.White).copy(fontWeight = FontWeight.Bold)

/** The address as one line: its address lines, else locality, state and postal code. */
fun Address.toDisplayString(): String {
    val lines = (0..maxAddressLineIndex).mapNotNull { getAddressLine(it) }
    if (lines.isNotEmpty()) return lines.joinToString(", ")
    return listOfNotNull(locality, adminArea, postalCode).joinToString(", ")
}

/** Asks for a runtime permission, or opens the app's settings once the system no longer asks. */
@OptIn(ExperimentalPermissionsApi::class)
object LocationPermissionRequester {
    private val requested = mutableSetOf<String>()

    fun request(permissionState: PermissionState, context: Context) {
        val status = permissionState.status
        when {
            status.isGranted -> Unit
            status.shouldShowRationale || requested.add(permissionState.permission) -> permissionState.launchPermissionRequest()
            else -> context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}

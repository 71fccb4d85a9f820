/*
 * Builds the discount search screen, where the user types a keyword and picks a location.
 * DiscountSearchScreen collects the view model's flows into Compose state and passes plain values
 * and callbacks down to stateless composables. Each user action becomes a DiscountSearchEvent sent
 * to viewModel.onEvent, so the text fields show only what the view model emits back. The
 * navigation callbacks and the location-permission request are never called here directly; they
 * are wrapped inside events, and the event handler decides whether to run them. The location area
 * adds a permission link while location is not enabled, and a not-found message while text is
 * typed but no address is selected.
 */
package com.jalrazo.calif.discount.ui.search

import android.Manifest
import android.location.Address
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.R.color as AppColors
import unnamed.BaseScreen
import unnamed.R.drawable as CommonDrawables
import unnamed.CommonStrings
import unnamed.DropdownTextField
import unnamed.FlatButton
import unnamed.LinkSpan
import unnamed.LinkText
import unnamed.OnLifecycleEvent
import unnamed.PermissionRequester
import unnamed.PermissionsScreen
import unnamed.R.drawable as SearchDrawables
import unnamed.R.string as SearchStrings
import unnamed.WhiteContentSection
import unnamed.bodyTextStyle
import unnamed.buttonTextStyle
import unnamed.inputTextStyle
import unnamed.linkTextStyle

/**
 * Opt-in is needed because rememberPermissionState comes from the experimental Accompanist
 * permissions API. The composable owns the snackbar state and the permission state, reads every
 * view-model flow once, and hands the results to DiscountSearchContent. The children never see the
 * view model itself, only values and the onEvent reference.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun DiscountSearchScreen(
    viewModel: DiscountsSearchViewModel,
    onDiscountOffersByKeyword: (String, Double?, Double?) -> Unit,
    onBack: () -> Unit,
) {
    // Remembered so the same host state survives recomposition; BaseScreen receives it.
    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current
    // Tracks only ACCESS_FINE_LOCATION, and is read only by the onRequestLocationPermission lambda
    // below.
    val locationPermissionState = rememberPermissionState(
        permission = Manifest.permission.ACCESS_FINE_LOCATION
    )
    // Receives the same single permission as locationPermissionState, so both must be changed
    // together if the permission changes.
    PermissionsScreen(
        permissions = listOf(Manifest.permission.ACCESS_FINE_LOCATION),
        viewModel = viewModel,
        true
    )
    // The lambda is not invoked here. It travels down to PermissionsLinkSection and comes back to
    // the view model inside a SettingsClicked event, so the request runs only if the event handler
    // calls it.
    val onRequestLocationPermission: () -> Unit = {
        PermissionRequester.requestPermission(locationPermissionState, context)
    }

    // Fires on each ON_START, including when the screen comes back to the foreground, not just on
    // first composition.
    OnLifecycleEvent(Lifecycle.Event.ON_START) {
        viewModel.onEvent(DiscountSearchEvent.ScreenStarted)
    }

    val keyword by viewModel.keywordFlow.collectAsState()
    val searchLocation by viewModel.locationTextFlow.collectAsState()
    val searchLocationSuggestions by viewModel.suggestionsFlow.collectAsState()
    val address by viewModel.selectedAddressFlow.collectAsState()
    // This value is compared with == true below, so both false and null count as location not
    // enabled. The permission link stays visible until the flow emits true.
    val isLocationSet by viewModel.boolValue.collectAsState()
    // May be null when no software keyboard controller is available, which is why every use goes
    // through ?.
    val keyboardController = LocalSoftwareKeyboardController.current

    BaseScreen(
        snackbarHostState = snackbarHostState,
        viewModel = viewModel,
        scrollable = false,
    ) {
        // Every callback is passed as a reference, so DiscountSearchContent and its children hold
        // no state of their own apart from the focus requester and coroutine scope in
        // SearchLocationField.
        DiscountSearchContent(
            keyword = keyword,
            searchLocation = searchLocation,
            searchLocationSuggestions = searchLocationSuggestions,
            address = address,
            locationEnabled = isLocationSet == true,
            keyboardController = keyboardController,
            onDiscountOffersByKeyword = onDiscountOffersByKeyword,
            onRequestLocationPermission = onRequestLocationPermission,
            onBack = onBack,
            onEvent = viewModel::onEvent
        )
    }
}

/**
 * Lays out the header, the location row and the optional sections top to bottom. Which optional
 * sections appear is decided only from the parameters, so the view model controls them through its
 * flows.
 */
@Composable
private fun DiscountSearchContent(
    keyword: String,
    searchLocation: String,
    searchLocationSuggestions: List<String>,
    address: Address?,
    locationEnabled: Boolean,
    keyboardController: SoftwareKeyboardController?,
    onDiscountOffersByKeyword: (String, Double?, Double?) -> Unit,
    onRequestLocationPermission: () -> Unit,
    onBack: () -> Unit,
    onEvent: (DiscountSearchEvent) -> Unit
) {
    WhiteContentSection {
        SearchHeader(
            keyword = keyword,
            keyboardController = keyboardController,
            onDiscountOffersByKeyword = onDiscountOffersByKeyword,
            onBack = onBack,
            onEvent = onEvent
        )
        Spacer(Modifier.height(16.dp))
        SearchLocationField(
            searchLocation = searchLocation,
            searchLocationSuggestions = searchLocationSuggestions,
            locationEnabled = locationEnabled,
            keyboardController = keyboardController,
            onDiscountOffersByKeyword = onDiscountOffersByKeyword,
            onEvent = onEvent
        )
        // Hidden as soon as locationEnabled is true, so a granted permission removes both the
        // spacer and the link.
        if (!locationEnabled) {
            Spacer(Modifier.height(16.dp))
            PermissionsLinkSection(onRequestLocationPermission = onRequestLocationPermission, onEvent = onEvent)
        }
        // For example, a typed "Lyon" with no selected address shows the message. An empty field
        // shows nothing even when address is null, so a cleared field never reads as a failed
        // search.
        if (address == null && searchLocation.isNotEmpty()) {
            Spacer(Modifier.height(16.dp))
            NoResultsMessage()
        }
        // Takes up the remaining height of its parent.
        Spacer(Modifier.fillMaxHeight())
    }
}

@Composable
private fun SearchHeader(
    keyword: String,
    keyboardController: SoftwareKeyboardController?,
    onDiscountOffersByKeyword: (String, Double?, Double?) -> Unit,
    onBack: () -> Unit,
    onEvent: (DiscountSearchEvent) -> Unit
) {
    Row(
        modifier = Modifier
            .padding(top = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The click does not call onBack. It sends BackClicked carrying onBack, so navigation
        // happens only if the view model runs that callback.
        Image(
            painter = painterResource(id = CommonDrawables.back),
            contentDescription = stringResource(id = CommonStrings.back),
            modifier = Modifier
                .padding(start = 12.dp)
                .clickable(onClick = { onEvent(DiscountSearchEvent.BackClicked(onBack)) })
                .testTag("back_cta"),
            colorFilter = ColorFilter.tint(colorResource(id = AppColors.iconTint))
        )
        SearchKeywordField(
            keyword = keyword,
            keyboardController = keyboardController,
            onDiscountOffersByKeyword = onDiscountOffersByKeyword,
            onEvent = onEvent
        )
    }
}

/**
 * Rounded keyword input with transparent borders. The trailing icon depends on whether keyword is
 * empty, and both the clear button and typing report changes through KeywordChanged.
 */
@Composable
private fun SearchKeywordField(
    keyword: String,
    keyboardController: SoftwareKeyboardController?,
    onDiscountOffersByKeyword: (String, Double?, Double?) -> Unit,
    onEvent: (DiscountSearchEvent) -> Unit
) {
    // Read here because stringResource is composable and cannot be called inside the
    // non-composable semantics block.
    val keywordSearchContentDescription = stringResource(id = SearchStrings.keywordSearchDescription)

    OutlinedTextField(
        value = keyword,
        onValueChange = { onKeywordChanged(onEvent, it) },
        modifier = Modifier
            .fillMaxWidth()
            .semantics {
                contentDescription = keywordSearchContentDescription
            }
            .padding(horizontal = 16.dp)
            .onFocusChanged { focusState ->
                if (focusState.isFocused) {
                    // Sent every time the field gains focus, not only the first time, so each tap
                    // back into the field triggers a Refreshed event.
                    onEvent(DiscountSearchEvent.Refreshed)
                }
            },
        textStyle = inputTextStyle(colorResource(id = AppColors.primaryText)),
        placeholder = {
            Text(text = stringResource(id = SearchStrings.keywordPlaceholder))
        },
        trailingIcon = {
            if (keyword.isEmpty()) {
                // Decorative search icon shown only while the keyword is empty; a null description
                // keeps it out of accessibility output.
                Image(
                    painter = painterResource(id = SearchDrawables.search),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .size(20.dp)
                )
            } else {
                // Clearing sends the same KeywordChanged event as typing, with "" as the value.
                // The view model cannot tell a clear from the user deleting the text.
                IconButton(
                    onClick = {
                        onEvent(DiscountSearchEvent.KeywordChanged(""))
                    },
                    modifier = Modifier
                        .width(56.dp)
                        .height(56.dp)
                        .testTag("clear_text_cta")
                ) {
                    Icon(
                        painter = painterResource(id = SearchDrawables.clear),
                        contentDescription = null
                    )
                }
            }
        },
        keyboardOptions = KeyboardOptions.Default.copy(
            imeAction = ImeAction.Search
        ),
        keyboardActions = KeyboardActions(
            onSearch = { onKeywordImeSearch(onEvent, onDiscountOffersByKeyword, keyword, keyboardController) }
        ),
        singleLine = true,
        shape = RoundedCornerShape(28.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = colorResource(id = AppColors.primaryBackground),
            unfocusedContainerColor = colorResource(id = AppColors.primaryBackground),
            cursorColor = colorResource(id = AppColors.iconTint),
            focusedBorderColor = Color.Transparent,
            unfocusedBorderColor = Color.Transparent,
            disabledBorderColor = Color.Transparent
        )
    )
}

/**
 * The keyword used here is the value captured when the KeyboardActions lambda was last recomposed.
 * SearchSubmitted is sent even for an empty keyword, but the keyboard is hidden only when the
 * keyword has text. A blank search therefore leaves the keyboard open for further typing.
 */
private fun onKeywordImeSearch(
    onEvent: (DiscountSearchEvent) -> Unit,
    onDiscountOffersByKeyword: (String, Double?, Double?) -> Unit,
    keyword: String,
    keyboardController: SoftwareKeyboardController?
) {
    onEvent(DiscountSearchEvent.SearchSubmitted(onDiscountOffersByKeyword))
    if (keyword.isNotEmpty()) keyboardController?.hide()
}

private fun onKeywordChanged(onEvent: (DiscountSearchEvent) -> Unit, it: String) {
    onEvent(DiscountSearchEvent.KeywordChanged(it))
}

@Composable
private fun SearchLocationField(
    searchLocation: String,
    searchLocationSuggestions: List<String>,
    locationEnabled: Boolean,
    keyboardController: SoftwareKeyboardController?,
    onDiscountOffersByKeyword: (String, Double?, Double?) -> Unit,
    onEvent: (DiscountSearchEvent) -> Unit
) {
    // Remembered so the same FocusRequester stays attached to the location field across
    // recompositions; updateLocationWithBestMatch relies on that instance.
    val focusRequester by remember { mutableStateOf(FocusRequester()) }
    // Bound to this composition, so coroutines launched from it are cancelled when
    // SearchLocationField leaves the screen.
    val coroutineScope = rememberCoroutineScope()
    val locationContentDescription = stringResource(id = SearchStrings.locationSearchDescription)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(colorResource(id = AppColors.primaryBackground)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(Modifier.width(32.dp))
        Image(
            painter = painterResource(id = SearchDrawables.location),
            contentDescription = null,
            colorFilter = ColorFilter.tint(colorResource(id = AppColors.iconTint))
        )
        // Typing and picking a suggestion both end up as LocationChanged, so the view model
        // receives the same event for either. The label appears only while location is not
        // enabled.
        DropdownTextField(
            value = searchLocation,
            onValueChange = {
                onLocationTyped(onEvent, value = it)
            },
            modifier = Modifier.weight(1f),
            textFieldModifier = Modifier
                .focusRequester(focusRequester)
                .semantics {
                    contentDescription = locationContentDescription
                },
            keyboardOptions = KeyboardOptions.Default.copy(
                imeAction = ImeAction.Search
            ),
            keyboardActions = KeyboardActions(
                onSearch = { onLocationImeAction(onEvent, onDiscountOffersByKeyword, keyboardController) }
            ),
            label = if (!locationEnabled) stringResource(id = SearchStrings.locationPlaceholder) else null,
            onOptionSelected = {
                onLocationSelected(onEvent, it)
            },
            options = searchLocationSuggestions
        )
        Spacer(Modifier.width(8.dp))
        // Does not submit a search. It clears the location through the view model and then moves
        // focus into the location field.
        FlatButton(
            modifier = Modifier
                .testTag("change_location_cta"),
            text = stringResource(id = SearchStrings.changeLocation),
            textStyle = buttonTextStyle(),
            img = null,
            colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = AppColors.primaryBackground)),
            shape = RoundedCornerShape(0.dp),
            onClick = {
                updateLocationWithBestMatch(onEvent, coroutineScope, focusRequester)
            }
        )
        Spacer(Modifier.width(16.dp))
    }
}

/**
 * Unlike the keyword search, this hides the keyboard whether or not any text was entered.
 */
private fun onLocationImeAction(
    onEvent: (DiscountSearchEvent) -> Unit,
    onDiscountOffersByKeyword: (String, Double?, Double?) -> Unit,
    keyboardController: SoftwareKeyboardController?
) {
    onEvent(DiscountSearchEvent.SearchSubmitted(onDiscountOffersByKeyword))
    keyboardController?.hide()
}

private fun onLocationTyped(onEvent: (DiscountSearchEvent) -> Unit, value: String) {
    onEvent(DiscountSearchEvent.LocationChanged(value))
}

/**
 * Sends the same event as onLocationTyped, with the chosen suggestion as the new text.
 */
private fun onLocationSelected(onEvent: (DiscountSearchEvent) -> Unit, it: String) {
    onEvent(DiscountSearchEvent.LocationChanged(it))
}

/**
 * LocationCleared is sent first and synchronously. Focus is requested in a coroutine at least 100
 * ms later, after the click handler has returned. If the composable leaves the composition before
 * then, the coroutine is cancelled and no focus request is made.
 */
private fun updateLocationWithBestMatch(
    onEvent: (DiscountSearchEvent) -> Unit,
    coroutineScope: CoroutineScope,
    focusRequester: FocusRequester
) {
    onEvent(DiscountSearchEvent.LocationCleared)
    // Focuses the location field after a short delay.
    coroutineScope.launch {
        delay(100L)
        focusRequester.requestFocus()
    }
}

@Composable
private fun PermissionsLinkSection(
    onRequestLocationPermission: () -> Unit,
    onEvent: (DiscountSearchEvent) -> Unit
) {
    // Shown only while location is not enabled. It pairs an explanatory message with a tappable
    // link built from separate string resources.
    Text(
        text = stringResource(id = SearchStrings.locationPermissionMessage),
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp),
        textAlign = TextAlign.Center,
        style = bodyTextStyle(colorResource(id = AppColors.secondaryText))
    )

    val txt = stringResource(id = SearchStrings.locationPermissionText)
    val linkStyle = linkTextStyle(colorResource(id = AppColors.secondaryText), TextAlign.Center)
    val linkModifier = Modifier
        .padding(horizontal = 12.dp)
        .testTag("permissions_link_cta")
    val linkLabel = stringResource(id = SearchStrings.locationPermissionLink)

    // Holds a single span matched by linkLabel, whose click sends the settings event rather than
    // requesting the permission directly.
    val ruleMatches = listOf(
        LinkSpan(linkLabel) {
            onPermissionsLinkClick(onEvent, onRequestLocationPermission)
        }
    )

    LinkText(txt, ruleMatches, linkModifier, linkStyle)
}

private fun onPermissionsLinkClick(onEvent: (DiscountSearchEvent) -> Unit, onRequestLocationPermission: () -> Unit) {
    // The permission request is carried inside the event, so it happens only if the event handler
    // invokes onRequestLocationPermission.
    onEvent(DiscountSearchEvent.SettingsClicked(onRequestLocationPermission))
}

/**
 * Static text with no parameters; whether it shows is decided entirely by the caller's address and
 * text check.
 */
@Composable
private fun NoResultsMessage() {
    Text(
        text = stringResource(id = SearchStrings.locationNotFound),
        modifier = Modifier
            .padding(horizontal = 24.dp),
        style = inputTextStyle(colorResource(id = AppColors.primaryText))
    )
}

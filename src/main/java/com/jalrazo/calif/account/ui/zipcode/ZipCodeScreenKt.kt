/*
 * Builds the Compose screen where the user types a zip code, and sends each user action to a view
 * model as a ZipCodeEvent. ClubCodeScreen collects the view model's map of input fields as state,
 * sends a start event on each lifecycle start, and places ZipCodeForm inside the scaffold.
 * ZipCodeForm reads the "zip_code" entry from that map and turns typing, clearing, losing focus,
 * pressing Go and tapping either button into events passed back through onEvent. The three
 * navigation callbacks are never called here; they travel inside LookupClubCodeEvent, so the
 * handler of that event chooses which one runs. The literal key "zip_code" must match between the
 * map and every event that names the field.
 */
package com.jalrazo.calif.account.ui.zipcode

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import java.util.HashMap
import unnamed.PrimaryButton as AaaButton
import unnamed.AaaColor
import unnamed.AaaCoreString
import unnamed.AaaDrawable
import unnamed.SecondaryButton as AaaSecondaryButton
import unnamed.AaaString
import unnamed.AaaTextField
import unnamed.PaymentMethodField as InputField
import unnamed.current
import unnamed.ScreenScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarState
import unnamed.bodyTextStyle
import unnamed.headlineTextStyle

/**
 * Screen where the user enters a zip code to find their club.
 *
 * @param onSingleClub called when the zip code belongs to a single club.
 * @param onMultipleClubs called when the zip code belongs to several clubs.
 * @param onNationalAppDownload called when the national app should be downloaded instead.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClubCodeScreen(
    viewModel: ClubCodeViewModel,
    onSingleClub: (String, ClubName) -> Unit,
    onMultipleClubs: (AddZipCodeData) -> Unit,
    onNationalAppDownload: (AddZipCodeData) -> Unit,
) {
    // remember keeps a single TopAppBarState across recompositions, so the scaffold's bar offsets
    // are not reset each time the field map changes.
    val topAppBarState = remember { TopAppBarState(-Float.MAX_VALUE, 0f, 0f) }
    // Each new map emitted by zipCodeFlow triggers a recomposition with the new map, so field
    // edits show up only after the view model emits them.
    val inputFieldsMap by viewModel.zipCodeFlow.collectAsState()
    // This fires on every ON_START, including a return from the background, not only on the first
    // composition.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.onEvent(ZipCodeEvent.ViewStartEvent)
    }
    ScreenScaffold(
        topAppBarState = topAppBarState,
        viewModel = viewModel,
        showBackButton = false,
        hideKeyboardOnScroll = true,
    ) {
        // Passing viewModel::onEvent as a function lets the form send events without holding the
        // view model itself.
        ZipCodeForm(
            inputFieldsMap,
            onSingleClub,
            onMultipleClubs,
            onNationalAppDownload,
            viewModel::onEvent,
        )
    }
}

/**
 * Form with a zip code field, a button to check the zip code and a button to find a regional service office.
 */
@Composable
fun ZipCodeForm(
    inputFieldsMap: HashMap<String, InputField>,
    onSingleClub: (String, ClubName) -> Unit,
    onMultipleClubs: (AddZipCodeData) -> Unit,
    onNationalAppDownload: (AddZipCodeData) -> Unit,
    onEvent: (ZipCodeEvent) -> Unit,
) {
    // The hosting context must be an AppCompatActivity, or this cast throws; the activity is kept
    // for the regional office event.
    val activity = LocalContext.current as AppCompatActivity
    // The map must already contain "zip_code" when the form first composes, or the !! throws; the
    // result of current() feeds both the text field and the clear icon check.
    val zipCodeField = inputFieldsMap["zip_code"]!!.current()
    Column(
        modifier = Modifier
            .background(colorResource(id = AaaColor.surface))
            .padding(16.dp)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The column scrolls vertically, so the fixed spacers and logo do not push the field and
        // buttons out of reach on short screens.
        Spacer(Modifier.height(64.dp))
        Image(
            painter = painterResource(id = AaaDrawable.aaa_club_app_logo),
            contentDescription = stringResource(id = AaaCoreString.aaa_app_logo),
        )
        Spacer(Modifier.height(16.dp))
        val description = stringResource(id = AaaString.cc_activation_screen_description)
        Text(
            text = description,
            textAlign = TextAlign.Center,
            style = headlineTextStyle(),
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(id = AaaString.cc_activation_screen_international),
            textAlign = TextAlign.Center,
            style = bodyTextStyle(colorResource(id = AaaColor.text_secondary)),
        )
        Spacer(Modifier.height(16.dp))
        // The Go key sends the same lookup event as the check button, so both paths reach the same
        // callbacks; typed text goes only to the view model, and maxLength caps input at five
        // characters.
        AaaTextField(
            modifier = Modifier.testTag("zip"),
            textFieldHint = stringResource(id = AaaString.cc_zip_code_hint),
            textFieldContent = zipCodeField,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.NumberPassword,
                imeAction = ImeAction.Go,
            ),
            keyboardActions = KeyboardActions(
                onGo = { onEvent(ZipCodeEvent.LookupClubCodeEvent(onSingleClub, onMultipleClubs, onNationalAppDownload)) },
            ),
            contentDescription = stringResource(id = AaaString.cc_zip_code_ccd),
            onTextChanged = {
                onEvent(
                    ZipCodeEvent.InputFieldUpdateEvent(
                        "zip_code",
                        it,
                    ),
                )
            },
            trailingIcon = {
                // Clears the field once something has been typed
                if (zipCodeField.value.isNotEmpty()) {
                    // Clearing sends an update with an empty string through the same path as
                    // typing, so once the view model emits it, the isNotEmpty check fails and the
                    // icon disappears.
                    IconButton(onClick = {
                        onEvent(ZipCodeEvent.InputFieldUpdateEvent("zip_code", ""))
                    },) {
                    }
                }
            },
            maxLength = 5,
            onFocusChanged = { focusState: FocusState ->
                if (!focusState.isFocused) {
                    // Only a change to the unfocused state sends this event, so gaining focus
                    // produces no event.
                    onEvent(ZipCodeEvent.InputFieldFocusLostEvent("zip_code"))
                }
            },
        )
        Spacer(Modifier.height(26.dp))
        // The check button carries all three navigation callbacks inside the event rather than
        // calling any of them directly.
        AaaButton(
            modifier = Modifier.testTag("check_zip_cta"),
            text = stringResource(id = AaaString.cc_check_zip_cta),
            onClick = {
                onEvent(ZipCodeEvent.LookupClubCodeEvent(onSingleClub, onMultipleClubs, onNationalAppDownload))
            },
        )
        Spacer(Modifier.height(8.dp))
        // The activity from LocalContext goes into the event, so the handler gets a concrete
        // activity to act on.
        AaaSecondaryButton(
            modifier = Modifier.testTag("rso_cta"),
            text = stringResource(id = AaaCoreString.find_rso),
            onClick = {
                onEvent(ZipCodeEvent.RsoEvent(activity))
            },
        )
    }
}

/*
 * Renders the zip code entry screen and routes every user action to the view model as a
 * ZipCodeEvent. ZipCodeScreen collects zipCodeFlow as state, sends ViewStartEvent on each start,
 * and hosts ZipCodeContent inside the shared scaffold. ZipCodeContent reads the "zip_code" entry
 * from the map for the text field. It passes changes, clears, focus loss, lookups and the RSO tap
 * to onEvent without changing state itself, and updated state comes back through the flow and
 * recomposes the screen. The three navigation callbacks are never called here; they travel inside
 * LookupClubCodeEvent for the receiver to choose among.
 */
package com.jalrazo.calif.account.ui.zipcode

import com.jalrazo.calif.account.R
import unnamed.Club
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import java.util.HashMap
import com.jalrazo.calif.account.ui.zipcode.ClearButtonContent
import unnamed.PaymentButton
import unnamed.PaymentMethodField
import unnamed.PaymentSave
import unnamed.PaymentScaffoldState
import unnamed.PaymentSharedComposable
import unnamed.PaymentSharedDefaultTopAppBar
import unnamed.PaymentSurface
import unnamed.PaymentTextFieldComposable
import unnamed.TextStyles
import unnamed.PaymentDefaultBody
import unnamed.PaymentTitle
import unnamed.containZipSettings
import unnamed.current

@Composable
fun ZipCodeScreen(
    viewModel: ClubCodeViewModel,
    onSingleClub: (String, Club) -> Unit,
    onMultipleClubs: (String) -> Unit,
    onNationalAppDownload: (String) -> Unit,
) {
    // Remembered so the same scaffold state survives recomposition instead of being recreated on
    // each pass.
    val scaffoldState = remember { PaymentScaffoldState() }
    // Delegated read: every new map the flow emits recomposes this function and the content below
    // with the latest fields.
    val inputFields by viewModel.zipCodeFlow.collectAsState()

    // Fires on every ON_START of the lifecycle owner, so returning from the background sends
    // ViewStartEvent again, not only on first display.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.onEvent(ZipCodeEvent.ViewStartEvent)
    }

    PaymentSharedComposable(
        scaffoldState = scaffoldState,
        viewModel = viewModel,
        topBar = { PaymentSharedDefaultTopAppBar() }
    ) {
        // The bound reference viewModel::onEvent is the only path events take back to the view
        // model.
        ZipCodeContent(
            inputFields,
            onSingleClub,
            onMultipleClubs,
            onNationalAppDownload,
            viewModel::onEvent
        )
    }
}

@Composable
fun ZipCodeContent(
    inputFieldsMap: HashMap<String, PaymentMethodField>,
    onSingleClub: (String, Club) -> Unit,
    onMultipleClubs: (String) -> Unit,
    onNationalAppDownload: (String) -> Unit,
    onEvent: (ZipCodeEvent) -> Unit,
) {
    // The cast throws ClassCastException if the composition is hosted by anything other than an
    // AppCompatActivity; the activity is needed later for RsoEvent.
    val context = LocalContext.current as AppCompatActivity

    // Throws NullPointerException when the map has no "zip_code" entry, so the view model's map
    // must always hold that key, matching the literal used in the update events below.
    val zipCode = inputFieldsMap["zip_code"]!!.current()
    PaymentSurface {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                stringResource(R.string.zip_code_title),
                style = TextStyles.PaymentTitle()
            )
            Text(
                text = stringResource(R.string.zip_code_subtitle),
                modifier = Modifier
                    .padding(vertical = 16.dp),
                style = TextStyles.PaymentDefaultBody(colorResource(R.color.zip_code_subtitle))
            )

            // Pressing Done on the keyboard sends the same lookup as the button but does not check
            // containZipSettings, so it fires even while the button is disabled.
            PaymentTextFieldComposable(
                modifier = Modifier.testTag("zip"),
                label = stringResource(R.string.zip_code_label),
                input = zipCode,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        onEvent(
                            ZipCodeEvent.LookupClubCodeEvent(
                                onSingleClub,
                                onMultipleClubs,
                                onNationalAppDownload
                            )
                        )
                    }
                ),
                hint = stringResource(R.string.check_zip_code_hint),
                onInputChanged = { onEvent(ZipCodeEvent.InputFieldUpdateEvent("zip_code", it)) },
                maxChar = 5,
                isRequired = true,
                trailingContent = {
                    // Clear button, shown only while the field has text
                    if (zipCode.value.isNotEmpty()) {
                        // Clearing reuses InputFieldUpdateEvent with an empty string, so the view
                        // model handles it like typing; once the new empty value flows back, this
                        // button disappears.
                        IconButton(
                            onClick = { onEvent(ZipCodeEvent.InputFieldUpdateEvent("zip_code", "")) }
                        ) {
                            ClearButtonContent()
                        }
                    }
                },
                setHasFocus = { focusState ->
                    // Report the field once it loses focus
                    if (!focusState.isFocused) {
                        onEvent(ZipCodeEvent.InputFieldFocusLostEvent("zip_code"))
                    }
                }
            )

            // Enabled state is recomputed from the whole map on each recomposition, so it follows
            // every field update the flow delivers.
            PaymentButton(
                modifier = Modifier
                    .padding(top = 24.dp)
                    .testTag("check_zip_cta"),
                text = stringResource(R.string.button_check_zip_code),
                buttonEnabled = inputFieldsMap.containZipSettings(),
                onClick = {
                    onEvent(
                        ZipCodeEvent.LookupClubCodeEvent(
                            onSingleClub,
                            onMultipleClubs,
                            onNationalAppDownload
                        )
                    )
                }
            )

            // Only this action hands the activity to the view model, inside RsoEvent.
            PaymentSave(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .testTag("rso_cta"),
                label = stringResource(R.string.rso_button_in_nta),
                onClick = {
                    onEvent(ZipCodeEvent.RsoEvent(context))
                }
            )
        }
    }
}

/*
 * Renders a contact-me form whose state lives entirely in the view model: ContactMeScreen collects
 * a map from field keys to PaymentMethodField and passes it down, and each child composable reads
 * its entry by key. Edits, focus loss, card-scan requests and submission all go back up as
 * FeedbackUiEvent values through a single onEvent callback, so these composables hold no form
 * state of their own. Fields that are not editable are shown read-only through FilledInputField. A
 * membership card scan runs as a separate activity, and its result re-enters the form as an
 * ordinary field update event.
 */
package com.jalrazo.calif.account.ui.feedback

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.jalrazo.calif.account.ui.membership.membershipCardScan.MembershipCardScanActivity
import unnamed.AaaAccountScreenComponent
import unnamed.AccountTopAppBar
import unnamed.ContactMeMethod
import unnamed.ContactMeModel
import unnamed.FormInputField
import unnamed.MaskFormatter
import unnamed.MembershipNumberField as MembershipNumberInput
import unnamed.isEditable
import unnamed.snapshot
import unnamed.PaymentMethodField
import unnamed.PrimaryButton
import unnamed.R
import unnamed.SelectableRow
import unnamed.WhiteContentSection
import unnamed.bodyTextStyle
import unnamed.isFormValid
import unnamed.titleTextStyle
import unnamed.valueTextStyle

/**
 * These keys must match the map the view model emits. Membership number, name, email and phone
 * entries are read with !!, so a missing key throws during composition; only the contact-method
 * entry may be absent.
 */
private const val CONTACT_EMAIL_FIELD = "email"

private const val CONTACT_FIRST_NAME_FIELD = "first_name"

private const val CONTACT_LAST_NAME_FIELD = "last_name"

private const val CONTACT_PHONE_NUMBER = "phone"

private const val CONTACT_METHOD = "contact_method"

private const val MEMBERSHIP_NUMBER_FIELD = "membership_number"

/**
 * Passed as maxLength to the phone field; the mask "(###) ###-####" has exactly ten # slots, one
 * per allowed character.
 */
private const val PHONE_NUMBER_MAX_LENGTH = 10

@Composable
fun ContactMeScreen(viewModel: ContactMeViewModel,
                    onSubmit: (ContactMeModel) -> Unit,
                    onBack: () -> Unit) {
    // The delegate recomposes the whole screen whenever the form flow emits a new map.
    val inputFieldsMap by viewModel.observeForm().collectAsState()
    // Throws ClassCastException if this is composed under a context that is not an Activity.
    var context = LocalContext.current as Activity
    // Puts the membership number read by the card scanner into the form
    var scanCardLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        onResult = ({ result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A non-OK result or a missing extra leaves the form unchanged; otherwise the
                // number is applied exactly as a typed value would be.
                result.data?.getStringExtra("MEMBERSHIP_NUMBER")?.let { membershipNum ->
                    viewModel.onEvent(
                        FeedbackUiEvent.InputFieldUpdateEvent(
                            MEMBERSHIP_NUMBER_FIELD,
                            membershipNum
                        )
                    )
                }
            }
        })
    )

    // Not launched directly by the UI: it is handed down as onMembershipCardScan and wrapped in
    // ScanCardEvent, so the view model decides whether to invoke it.
    var launchScanCardActivity = {
        scanCardLauncher.launch(Intent(context, MembershipCardScanActivity::class.java))
    }

    // Sent on every ON_START, not only the first, so returning to this screen re-sends
    // ViewStartEvent.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.onEvent(FeedbackUiEvent.ViewStartEvent)
    }

    AaaAccountScreenComponent(
        topBar = {
            AccountTopAppBar(
                title = stringResource(R.string.contact_me),
                defaultBackNavigationAction = onBack
            )
        },
        baseViewModel = viewModel
    ) {
        // The content is stateless; it only renders inputFieldsMap and forwards events to
        // viewModel.onEvent.
        ContactMeContentView(
            inputFieldsMap = inputFieldsMap,
            onSubmit = onSubmit,
            onMembershipCardScan = launchScanCardActivity,
            onEvent = viewModel::onEvent
        )
    }
}

@Composable
fun ContactMeContentView(
    inputFieldsMap: HashMap<String, PaymentMethodField>,
    onSubmit: (ContactMeModel) -> Unit,
    onMembershipCardScan: () -> Unit,
    onEvent: (FeedbackUiEvent) -> Unit
) {
    WhiteContentSection {
        // verticalScroll keeps lower fields and the submit button reachable when the form is
        // taller than the screen or the keyboard is open.
        Column(modifier = Modifier
            .padding(horizontal = 16.dp)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())) {
            Spacer(modifier = Modifier
                .height(24.dp))
            YourDetailsField()
            Spacer(modifier = Modifier
                .height(16.dp))
            MemberShipNumberField(inputFieldsMap, onMembershipCardScan, onEvent)
            Spacer(modifier = Modifier
                .height(16.dp))
            NameFields(inputFieldsMap, onEvent)
            Spacer(modifier = Modifier
                .height(16.dp))
            PreferredContactMethods(inputFieldsMap, onEvent)
            // No spacer is needed here because PreferredContactMethods already ends with an 8dp
            // spacer after its last row.
            ContactDetailsFields(inputFieldsMap, onSubmit, onEvent)
            Spacer(modifier = Modifier
                .height(8.dp))
            ContinueButtonField(inputFieldsMap, onSubmit, onEvent)
            Spacer(modifier = Modifier
                .height(16.dp))
        }
    }
}

@Composable
private fun PreferredContactMethods(
    inputFieldsMap: HashMap<String, PaymentMethodField>,
    onEvent: (FeedbackUiEvent) -> Unit
) {
    Column {
        Text(
            text = stringResource(R.string.preferred_contact_method),
            style = bodyTextStyle()
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Rows appear in the declaration order of ContactMeMethod.entries; clicking one stores the
        // enum value itself, not a string, under CONTACT_METHOD.
        for (contactMeMethod in ContactMeMethod.entries) {
            // A missing entry or a null value selects no row; a non-null value that is not a
            // ContactMeMethod makes the cast throw.
            val selectedMethod = inputFieldsMap[CONTACT_METHOD]?.value as ContactMeMethod?
            SelectableRow(
                isSelected = selectedMethod == contactMeMethod,
                text = stringResource(contactMeMethod.labelRes),
                onClick = { onEvent(FeedbackUiEvent.InputFieldUpdateEvent(CONTACT_METHOD, contactMeMethod)) }
            )
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

@Composable
private fun ContinueButtonField(
    inputFieldsMap: HashMap<String, PaymentMethodField>,
    onSubmit: (ContactMeModel) -> Unit,
    onEvent: (FeedbackUiEvent) -> Unit
) {
    // The button is disabled until isFormValid passes; unlike the keyboard's done action, clicking
    // it does not hide the keyboard.
    PrimaryButton(title = stringResource(R.string.submit),
        isEnabled = isFormValid(inputFieldsMap),
        onClick = {
            onEvent(FeedbackUiEvent.SubmitEvent(onSubmit))
        })
}

@Composable
private fun YourDetailsField() {
    Column {
        Text(
            text = stringResource(R.string.your_details),
            style = titleTextStyle(colorResource(R.color.heading_text))
        )

        Spacer(modifier = Modifier
            .height(8.dp))

        Text(
            text = stringResource(R.string.your_details_description),
            style = bodyTextStyle()
        )
    }
}

@Composable
private fun MemberShipNumberField(
    inputFieldsMap: HashMap<String, PaymentMethodField>,
    onMembershipCardScan: () -> Unit,
    onEvent: (FeedbackUiEvent) -> Unit
) {
    // Editable shows a typed input with a scan action; otherwise the stored value, which must be a
    // String or the cast throws, is shown read-only.
    val isEditable = inputFieldsMap[MEMBERSHIP_NUMBER_FIELD]!!.isEditable
    if (isEditable) {
        val inputField = inputFieldsMap[MEMBERSHIP_NUMBER_FIELD]!!.snapshot()

        val onValueChangeCallback: (String) -> Unit = { newInputText: String ->
            onEvent(
                FeedbackUiEvent.InputFieldUpdateEvent(
                    MEMBERSHIP_NUMBER_FIELD,
                    newInputText
                )
            )
        }

        val onFocusLostCallback = {
            onEvent(
                FeedbackUiEvent.InputFieldFocusLostEvent(
                    MEMBERSHIP_NUMBER_FIELD
                )
            )
        }

        // Routed through ScanCardEvent rather than calling onMembershipCardScan directly, so the
        // scanner opens only if the view model runs the callback.
        val onScanCardCallback = {
            onEvent(FeedbackUiEvent.ScanCardEvent(onMembershipCardScan))
        }

        // ImeAction.Next moves focus onward to the name fields instead of submitting.
        MembershipNumberInput(
            inputField,
            onValueChangeCallback,
            onFocusLostCallback,
            onScanCardCallback,
            KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Next
            ))
    } else {
        val membershipNumberInputLabel = stringResource(R.string.membership_number)
        val membershipNumber = inputFieldsMap[MEMBERSHIP_NUMBER_FIELD]!!.value as String
        FilledInputField(membershipNumberInputLabel, membershipNumber)
    }
}

@Composable
private fun NameFields(
    inputFieldsMap: HashMap<String, PaymentMethodField>,
    onEvent: (FeedbackUiEvent) -> Unit
) {
    Row(modifier = Modifier
        .fillMaxWidth()) {
        // fillMaxWidth(0.5f) takes half the row and the second column's fillMaxWidth takes what is
        // left; for example, a 328dp row gives 164dp each, with 4dp of padding on each side of the
        // gap making an 8dp gutter.
        Column(modifier = Modifier
            .padding(end = 4.dp)
            .fillMaxWidth(0.5f)) {
            val firstNameLabel = stringResource(R.string.first_name)
            FormStateField(firstNameLabel, CONTACT_FIRST_NAME_FIELD, inputFieldsMap, onEvent)
        }

        Column(modifier = Modifier
            .padding(start = 4.dp)
            .fillMaxWidth()) {
            val lastNameLabel = stringResource(R.string.last_name)
            FormStateField(lastNameLabel, CONTACT_LAST_NAME_FIELD, inputFieldsMap, onEvent)
        }
    }
}

@Composable
private fun ContactDetailsFields(
    inputFieldsMap: HashMap<String, PaymentMethodField>,
    onSubmit: (ContactMeModel) -> Unit,
    onEvent: (FeedbackUiEvent) -> Unit
) {
    Column {
        // Both contact fields use ImeAction.Done, so pressing done in either one attempts to
        // submit the whole form.
        ContactInputField(
            label = stringResource(R.string.email),
            inputFieldName = CONTACT_EMAIL_FIELD,
            inputFieldsMap = inputFieldsMap,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done
            ),
            onSubmit = onSubmit,
            onEvent = onEvent
        )
        // The mask only changes what is drawn, so the value sent in InputFieldUpdateEvent stays as
        // typed, capped at ten characters.
        ContactInputField(
            label = stringResource(R.string.phone_number),
            inputFieldName = CONTACT_PHONE_NUMBER,
            inputFieldsMap = inputFieldsMap,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            visualTransformation = MaskFormatter("(###) ###-####"),
            maxLength = PHONE_NUMBER_MAX_LENGTH,
            onSubmit = onSubmit,
            onEvent = onEvent
        )
    }
}

/**
 * Always editable: unlike FormStateField, it does not check isEditable before rendering an input.
 */
@Composable
fun ContactInputField(
    label: String,
    inputFieldName: String,
    inputFieldsMap: HashMap<String, PaymentMethodField>,
    keyboardOptions: KeyboardOptions,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    maxLength: Int? = null,
    onSubmit: (ContactMeModel) -> Unit,
    onEvent: (FeedbackUiEvent) -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val inputField = inputFieldsMap[inputFieldName]!!.snapshot()
    // The keyboard's done action submits the form once every field is valid
    val keyboardActions = KeyboardActions(
        onDone = {
            if (isFormValid(inputFieldsMap)) {
                onEvent(FeedbackUiEvent.SubmitEvent(onSubmit))
                // The controller can be null, in which case the submit still happens but the
                // keyboard is left as it is.
                keyboardController?.hide()
            }
        })
    FormInputField(
        label = label,
        inputField = inputField,
        onValueChange = { onEvent(FeedbackUiEvent.InputFieldUpdateEvent(inputFieldName, it)) },
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        maxLength = maxLength,
        onFocusChanged = { focusState ->
            if (!focusState.isFocused) {
                // Only focus loss is reported, so the view model can validate a field once the
                // user leaves it rather than on every keystroke.
                onEvent(FeedbackUiEvent.InputFieldFocusLostEvent(inputFieldName))
            }
        })
}

/**
 * Chooses between an editable input that advances with Next and a read-only display, based on the
 * entry's isEditable flag.
 */
@Composable
fun FormStateField(
    label: String,
    inputFieldName: String,
    inputFieldsMap: HashMap<String, PaymentMethodField>,
    onEvent: (FeedbackUiEvent) -> Unit
) {
    val isEditable = inputFieldsMap[inputFieldName]!!.isEditable
    if(isEditable) {
        FormInputField(
            label = label,
            inputField = inputFieldsMap[inputFieldName]!!.snapshot(),
            onValueChange = { onEvent(FeedbackUiEvent.InputFieldUpdateEvent(inputFieldName, it)) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            onFocusChanged = { focusState ->
                if (!focusState.isFocused) {
                    onEvent(FeedbackUiEvent.InputFieldFocusLostEvent(inputFieldName))
                }
            })
    }
    else {
        // The cast requires a String value; any other type throws here.
        FilledInputField(label, inputFieldsMap[inputFieldName]!!.value as String)
    }
}

/**
 * Label and value share the filled_field_text colour so read-only fields look distinct from
 * editable inputs; the label uses a 20sp body style.
 */
@Composable
fun FilledInputField(label: String, value: String) {
    Column {
        Text(
            text = label,
            style = bodyTextStyle(colorResource(R.color.filled_field_text), 20.sp)
        )
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = value,
            style = valueTextStyle(colorResource(R.color.filled_field_text))
        )
    }
}

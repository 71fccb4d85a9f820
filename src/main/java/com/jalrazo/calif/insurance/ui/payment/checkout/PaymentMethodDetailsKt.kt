/*
 * Builds the payment-method form screen in Compose, with one text field per payment input, a
 * card-scan action, an error banner and an authorization notice. PaymentMethodDetailsContent
 * collects the view model's flows and passes plain values and a single onEvent callback down to
 * PaymentFormBody, which lays out the field composables. Every edit, clear, focus loss, scan,
 * dismiss, back or submit goes back to the view model as a PaymentMethodDetailsEvent keyed by a
 * field-name string such as "card_number". Those strings must match the keys of inputFieldsMap,
 * because the body looks each field up with a non-null assertion. A card scan leaves the screen
 * through an activity-result launcher, and handleScanResult turns its result into the same
 * field-update events that typing produces.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.jalrazo.calif.insurance.domain.model.error.ProcessPaymentException
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import kotlinx.coroutines.launch
import unnamed.MaskFormatter as AbstractMaskFormatter
import unnamed.ScreenScaffold as AppScaffold
import unnamed.CardBrand
import unnamed.CardNumberFormatter
import unnamed.R as DesignR
import unnamed.LabeledCheckbox
import unnamed.MessageHostState
import unnamed.PaymentCardUiState
import unnamed.PaymentFieldIcons
import unnamed.InputField as PaymentMethodField
import unnamed.asBooleanField
import unnamed.current as asStringField
import unnamed.PaymentTextField
import unnamed.PrimaryButton
import unnamed.R
import unnamed.TertiaryButton
import unnamed.TopBar
import unnamed.WhiteContentSection
import unnamed.areAllFieldsValid as areInputFieldsValid
import unnamed.bodyTextStyle as textStyleBody
import unnamed.captionTextStyle as textStyleCaption
import unnamed.subtitleTextStyle as textStyleSubtitle
import unnamed.titleTextStyle as textStyleTitle

/**
 * Starts the card.io scanning activity through the Compose-managed launcher, so the result comes
 * back to the callback registered in PaymentMethodDetailsContent and not to the activity.
 */
private fun launchCardScanner(
    scanCardLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: AppCompatActivity,
) {
    // The three boolean extras ask the scanner to also collect expiry, CVV and cardholder name,
    // which handleScanResult then reads from the returned CreditCard.
    val intent = Intent(context, CardIOActivity::class.java).apply {
        putExtra("io.card.payment.requireExpiry", true)
        putExtra("io.card.payment.requireCVV", true)
        putExtra("io.card.payment.requireCardholderName", true)
    }
    scanCardLauncher.launch(intent)
}

/**
 * Runs from the ON_START lifecycle effect, so the view model gets ViewStartEvent each time the
 * screen reaches the started state, not only on first composition.
 */
private fun onScreenStart(viewModel: PaymentMethodDetailsViewModel) {
    viewModel.onEvent(PaymentMethodDetailsEvent.ViewStartEvent)
}

/**
 * Copies each scanned value into the form by sending the same InputFieldUpdateEvent that typing
 * sends, so scanned values pass through the view model's usual update path.
 */
private fun handleScanResult(viewModel: PaymentMethodDetailsViewModel, result: ActivityResult) {
    // Only the intent's data is checked; a result that carries no data returns here and leaves the
    // form unchanged.
    val data = result.data ?: return
    // From API 33 the typed getParcelableExtra overload is used. Older releases fall back to the
    // deprecated untyped call, and the safe cast turns any non-CreditCard parcelable into null,
    // which skips the whole update.
    val scanResult = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        data.getParcelableExtra("io.card.payment.scanResult", CreditCard::class.java)
    } else {
        @Suppress("DEPRECATION")
        data.getParcelableExtra<Parcelable>("io.card.payment.scanResult") as? CreditCard
    }
    // Nullable card fields such as name, number, CVV and postal code are sent only when present,
    // so a missing value does not wipe what the user already typed.
    scanResult?.let { creditCard ->
        creditCard.cardholderName?.let {
            viewModel.onEvent(PaymentMethodDetailsEvent.InputFieldUpdateEvent("billing_name", it))
        }
        creditCard.cardNumber?.let {
            viewModel.onEvent(PaymentMethodDetailsEvent.InputFieldUpdateEvent("card_number", it))
        }
        // The expiry is sent on every scan, with no null check. The month is padded to two digits
        // and the year cut to its last two, so month 3 and year 2027 become "03" and "27", sent as
        // "0327" to fit the four-digit expiration field.
        val month = creditCard.expiryMonth.toString().padStart(2, '0')
        val year = creditCard.expiryYear.toString().takeLast(2)
        viewModel.onEvent(PaymentMethodDetailsEvent.InputFieldUpdateEvent("expiration_date", "$month$year"))
        creditCard.cvv?.let {
            viewModel.onEvent(PaymentMethodDetailsEvent.InputFieldUpdateEvent("cvv", it))
        }
        creditCard.postalCode?.let {
            viewModel.onEvent(PaymentMethodDetailsEvent.InputFieldUpdateEvent("zip_code", it))
        }
    }
}

/**
 * Bank routing-number input, capped at 9 characters with a numeric keyboard. The focus requester
 * is shared with PaymentFormBody so the billing-name Next action can land here.
 */
@Composable
private fun RoutingNumberField(
    inputField: PaymentMethodField<String>,
    focusRequester: FocusRequester,
    keyboardActions: KeyboardActions,
    onEvent: (PaymentMethodDetailsEvent) -> Unit,
) {
    // The coroutine scope exists for the clear button, which requests focus back inside a launched
    // coroutine after the value is emptied.
    val coroutineScope = rememberCoroutineScope()
    PaymentTextField(
        label = stringResource(R.string.routing_number),
        inputField = inputField,
        onValueChange = { onEvent(PaymentMethodDetailsEvent.InputFieldUpdateEvent("routing_number", it)) },
        modifier = Modifier.focusRequester(focusRequester).testTag("routing_number"),
        trailingIcon = {
            if (inputField.value.isNotEmpty()) {
                // The clear button appears only while the field has text. It sends an empty-string
                // update for "routing_number" and then refocuses the field so the user can retype
                // at once.
                IconButton(
                    onClick = {
                        onEvent(PaymentMethodDetailsEvent.InputFieldUpdateEvent("routing_number", ""))
                        coroutineScope.launch { focusRequester.requestFocus() }
                    },
                    modifier = Modifier.testTag("clear_routing_number_cta"),
                    content = PaymentFieldIcons.clearRoutingNumber,
                )
            }
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
        keyboardActions = keyboardActions,
        maxLength = 9,
        onFocusChanged = { focusState ->
            if (!focusState.isFocused) onEvent(PaymentMethodDetailsEvent.InputFieldFocusLostEvent("routing_number"))
        },
        singleLine = true,
    )
}

/**
 * Checkbox whose boolean value decides, in PaymentFormBody, whether the nickname field is shown.
 */
@Composable
private fun SaveForFutureUseCheckbox(
    inputField: PaymentMethodField<Boolean>,
    focusRequester: FocusRequester,
    onEvent: (PaymentMethodDetailsEvent) -> Unit,
) {
    // The focus requester lets the Next action on zip code or confirm account number move focus
    // here.
    val modifier = Modifier
        .padding(top = 8.dp)
        .focusRequester(focusRequester)
        .testTag("save_for_future_use_checkbox")
    LabeledCheckbox(
        inputField,
        { _ ->
            // Toggles the stored value rather than trusting the reported checked state
            onEvent(PaymentMethodDetailsEvent.InputFieldUpdateEvent("save_for_future_use", !inputField.value))
        },
        stringResource(R.string.save_for_future_use),
        modifier,
    )
}

/**
 * Generic numeric field reused for "account_number" and "account_number_confirm". The field name
 * is used as the event key and the test tag, and builds the clear button's tag, for example
 * "clear_account_number_cta". Input is capped at 17 characters.
 */
@Composable
private fun PaymentInputField(
    label: String,
    inputFieldName: String,
    inputField: PaymentMethodField<String>,
    focusRequester: FocusRequester,
    keyboardActions: KeyboardActions,
    onEvent: (PaymentMethodDetailsEvent) -> Unit,
) {
    // Same clear-then-refocus pattern as the other fields. The refocus is launched in a coroutine
    // from the click handler.
    val coroutineScope = rememberCoroutineScope()
    PaymentTextField(
        label = label,
        inputField = inputField,
        onValueChange = { onEvent(PaymentMethodDetailsEvent.InputFieldUpdateEvent(inputFieldName, it)) },
        modifier = Modifier.focusRequester(focusRequester).testTag(inputFieldName),
        trailingIcon = {
            if (inputField.value.isNotEmpty()) {
                IconButton(
                    onClick = {
                        onEvent(PaymentMethodDetailsEvent.InputFieldUpdateEvent(inputFieldName, ""))
                        coroutineScope.launch { focusRequester.requestFocus() }
                    },
                    modifier = Modifier.testTag("clear_" + inputFieldName + "_cta"),
                    content = PaymentFieldIcons.clearInputField,
                )
            }
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
        keyboardActions = keyboardActions,
        maxLength = 17,
        onFocusChanged = { focusState ->
            if (!focusState.isFocused) onEvent(PaymentMethodDetailsEvent.InputFieldFocusLostEvent(inputFieldName))
        },
        singleLine = true,
    )
}

/**
 * Five-character numeric zip input, placed in the left half of a row so it takes half the width.
 */
@Composable
private fun ZipCodeField(
    inputField: PaymentMethodField<String>,
    focusRequester: FocusRequester,
    keyboardActions: KeyboardActions,
    onEvent: (PaymentMethodDetailsEvent) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The two 0.5 weights split the row evenly after the 8 dp gap, and the field fills only
        // the first half.
        Column(modifier = Modifier.weight(0.5f)) {
            val coroutineScope = rememberCoroutineScope()
            PaymentTextField(
                label = stringResource(R.string.zip_code),
                inputField = inputField,
                onValueChange = { onEvent(PaymentMethodDetailsEvent.InputFieldUpdateEvent("zip_code", it)) },
                modifier = Modifier.focusRequester(focusRequester).testTag("zip_code"),
                trailingIcon = {
                    if (inputField.value.isNotEmpty()) {
                        IconButton(
                            onClick = {
                                onEvent(PaymentMethodDetailsEvent.InputFieldUpdateEvent("zip_code", ""))
                                coroutineScope.launch { focusRequester.requestFocus() }
                            },
                            modifier = Modifier.testTag("clear_zip_code_cta"),
                            content = PaymentFieldIcons.clearZipCode,
                        )
                    }
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
                keyboardActions = keyboardActions,
                maxLength = 5,
                onFocusChanged = { focusState ->
                    if (!focusState.isFocused) onEvent(PaymentMethodDetailsEvent.InputFieldFocusLostEvent("zip_code"))
                },
                singleLine = true,
            )
        }
        // Empty half keeps the zip code field at half width
        Column(modifier = Modifier.weight(0.5f).fillMaxWidth()) {
        }
    }
}

/**
 * Name input whose label comes from the UI state. While paymentMethodDetails is null the label is
 * an empty string.
 */
@Composable
private fun BillingNameField(
    inputField: PaymentMethodField<String>,
    paymentMethodDetails: PaymentCardUiState?,
    keyboardActions: KeyboardActions,
    onEvent: (PaymentMethodDetailsEvent) -> Unit,
) {
    // Unlike the other fields, this one makes its own focus requester, so PaymentFormBody has no
    // handle to move focus into it. The requester serves only the clear button's refocus.
    val focusRequester by remember { mutableStateOf(FocusRequester()) }
    val coroutineScope = rememberCoroutineScope()
    // The keyboard uses the default text type, not Number, and input is capped at 25 characters.
    // The clear button uses the tag "clear_name_cta", not a tag built from "billing_name".
    PaymentTextField(
        label = paymentMethodDetails?.billingNameLabel ?: "",
        inputField = inputField,
        onValueChange = { onEvent(PaymentMethodDetailsEvent.InputFieldUpdateEvent("billing_name", it)) },
        modifier = Modifier.focusRequester(focusRequester).testTag("billing_name"),
        trailingIcon = {
            if (inputField.value.isNotEmpty()) {
                IconButton(
                    onClick = {
                        onEvent(PaymentMethodDetailsEvent.InputFieldUpdateEvent("billing_name", ""))
                        coroutineScope.launch { focusRequester.requestFocus() }
                    },
                    modifier = Modifier.testTag("clear_name_cta"),
                    content = PaymentFieldIcons.clearBillingName,
                )
            }
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        keyboardActions = keyboardActions,
        maxLength = 25,
        onFocusChanged = { focusState ->
            if (!focusState.isFocused) onEvent(PaymentMethodDetailsEvent.InputFieldFocusLostEvent("billing_name"))
        },
        singleLine = true,
    )
}

/**
 * Card-number input whose length limit follows the brand detected from the digits typed so far.
 * When empty, its trailing icon offers scanning instead of clearing.
 */
@Composable
private fun CardNumberField(
    inputField: PaymentMethodField<String>,
    focusRequester: FocusRequester,
    keyboardActions: KeyboardActions,
    onScanCard: () -> Unit,
    onEvent: (PaymentMethodDetailsEvent) -> Unit,
) {
    // Worked case: if CardBrand.fromCardNumber reports a cardNumberLength of 15 for the current
    // prefix, the field caps at 15. If it reports null, the cap falls back to 16.
    val coroutineScope = rememberCoroutineScope()
    // remember is keyed on the current card number, so the limit is recomputed whenever it
    // changes. When the brand gives no length, the limit is 16.
    val maxLength by remember(inputField.value) {
        derivedStateOf { CardBrand.fromCardNumber(inputField.value).cardNumberLength ?: 16 }
    }
    PaymentTextField(
        label = stringResource(R.string.card_number),
        inputField = inputField,
        onValueChange = { onEvent(PaymentMethodDetailsEvent.InputFieldUpdateEvent("card_number", it)) },
        modifier = Modifier.focusRequester(focusRequester).testTag("card_number"),
        trailingIcon = {
            if (inputField.value.isNotEmpty()) {
                // With text present the trailing slot shows a clear button. It sends an empty
                // "card_number" update and refocuses, and with the value now empty the scan icon
                // takes its place on the next composition.
                IconButton(
                    onClick = {
                        onEvent(PaymentMethodDetailsEvent.InputFieldUpdateEvent("card_number", ""))
                        coroutineScope.launch { focusRequester.requestFocus() }
                    },
                    modifier = Modifier.testTag("clear_card_number_cta"),
                    content = PaymentFieldIcons.clearCardNumber,
                )
            } else {
                // The scan action is wrapped in ScanCardEvent and handed to the view model rather
                // than called here, so the view model decides when launchCardScanner runs.
                IconButton(
                    onClick = { onEvent(PaymentMethodDetailsEvent.ScanCardEvent(onScanCard)) },
                    content = PaymentFieldIcons.scanCard,
                )
            }
        },
        visualTransformation = CardNumberFormatter(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
        keyboardActions = keyboardActions,
        maxLength = maxLength,
        onFocusChanged = { focusState ->
            if (!focusState.isFocused) onEvent(PaymentMethodDetailsEvent.InputFieldFocusLostEvent("card_number"))
        },
        singleLine = true,
    )
}

/**
 * Banner for the summary error, shown at the top of the scrolling body only while the message is
 * non-empty.
 */
@Composable
private fun ErrorSummary(summaryError: String, onEvent: (PaymentMethodDetailsEvent) -> Unit) {
    // Weight 1 on the text lets the message take all the width the dismiss button leaves, so long
    // messages wrap rather than push the button off screen.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.error_background))
            .padding(horizontal = 8.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = summaryError,
            modifier = Modifier.weight(1.0f).padding(start = 8.dp),
            style = textStyleBody(colorResource(R.color.text_primary)),
        )
        // Dismiss sends DismissErrorEvent. The banner disappears only when the view model's error
        // message becomes null or empty.
        TertiaryButton(
            modifier = Modifier.testTag("dismiss_cta"),
            text = stringResource(DesignR.string.dismiss),
            onClick = { onEvent(PaymentMethodDetailsEvent.DismissErrorEvent) },
        )
    }
}

/**
 * CVV input whose maximum length is chosen by the caller from the card brand, so it can change as
 * the card number changes.
 */
@Composable
private fun CvvField(
    inputField: PaymentMethodField<String>,
    focusRequester: FocusRequester,
    keyboardActions: KeyboardActions,
    maxLength: Int,
    onEvent: (PaymentMethodDetailsEvent) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    PaymentTextField(
        label = stringResource(R.string.cvv),
        inputField = inputField,
        onValueChange = { onEvent(PaymentMethodDetailsEvent.InputFieldUpdateEvent("cvv", it)) },
        modifier = Modifier.focusRequester(focusRequester).testTag("cvv"),
        trailingIcon = {
            if (inputField.value.isNotEmpty()) {
                IconButton(
                    onClick = {
                        onEvent(PaymentMethodDetailsEvent.InputFieldUpdateEvent("cvv", ""))
                        coroutineScope.launch { focusRequester.requestFocus() }
                    },
                    modifier = Modifier.testTag("clear_cvv_cta"),
                    content = PaymentFieldIcons.clearCvv,
                )
            }
        },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
        keyboardActions = keyboardActions,
        maxLength = maxLength,
        onFocusChanged = { focusState ->
            if (!focusState.isFocused) onEvent(PaymentMethodDetailsEvent.InputFieldFocusLostEvent("cvv"))
        },
        singleLine = true,
    )
}

/**
 * Expiry input holding four digits in month-then-year order, shown through the "##/##" mask, which
 * matches the "0327" form handleScanResult sends.
 */
@Composable
private fun ExpirationDateField(
    inputField: PaymentMethodField<String>,
    focusRequester: FocusRequester,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onEvent: (PaymentMethodDetailsEvent) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // maxLength 4 counts stored digits only, not the slash the mask adds for display.
    PaymentTextField(
        label = stringResource(R.string.expiration_date),
        inputField = inputField,
        onValueChange = { onEvent(PaymentMethodDetailsEvent.InputFieldUpdateEvent("expiration_date", it)) },
        modifier = Modifier.focusRequester(focusRequester).testTag("expiration_date"),
        trailingIcon = {
            if (inputField.value.isNotEmpty()) {
                IconButton(
                    onClick = {
                        onEvent(PaymentMethodDetailsEvent.InputFieldUpdateEvent("expiration_date", ""))
                        coroutineScope.launch { focusRequester.requestFocus() }
                    },
                    modifier = Modifier.testTag("clear_expiration_date_cta"),
                    content = PaymentFieldIcons.clearExpirationDate,
                )
            }
        },
        visualTransformation = AbstractMaskFormatter("##/##"),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
        keyboardActions = keyboardActions,
        placeholder = stringResource(R.string.expiration_date_hint),
        maxLength = 4,
        onFocusChanged = { focusState ->
            if (!focusState.isFocused) onEvent(PaymentMethodDetailsEvent.InputFieldFocusLostEvent("expiration_date"))
        },
        singleLine = true,
    )
}

/**
 * Optional label for a saved payment method. Its IME action is Done, ending the keyboard flow, and
 * input is capped at 25 characters.
 */
@Composable
private fun NicknameField(
    inputField: PaymentMethodField<String>,
    paymentMethodDetails: PaymentCardUiState?,
    focusRequester: FocusRequester,
    keyboardActions: KeyboardActions,
    onEvent: (PaymentMethodDetailsEvent) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // The paymentMethodDetails parameter is accepted but not read in this body. The label and
    // placeholder both come from string resources.
    PaymentTextField(
        label = stringResource(R.string.nickname),
        inputField = inputField,
        onValueChange = { onEvent(PaymentMethodDetailsEvent.InputFieldUpdateEvent("nickname", it)) },
        modifier = Modifier.focusRequester(focusRequester).testTag("nickname"),
        trailingIcon = {
            if (inputField.value.isNotEmpty()) {
                IconButton(
                    onClick = {
                        onEvent(PaymentMethodDetailsEvent.InputFieldUpdateEvent("nickname", ""))
                        coroutineScope.launch { focusRequester.requestFocus() }
                    },
                    modifier = Modifier.testTag("clear_nickname_cta"),
                    content = PaymentFieldIcons.clearNickname,
                )
            }
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = keyboardActions,
        placeholder = stringResource(R.string.nickname_hint),
        maxLength = 25,
        onFocusChanged = { focusState ->
            if (!focusState.isFocused) onEvent(PaymentMethodDetailsEvent.InputFieldFocusLostEvent("nickname"))
        },
        singleLine = true,
    )
}

/**
 * Authorization text that starts clipped with a fade and toggles open with a chevron button. The
 * open or closed state lives only inside this composable.
 */
@Composable
private fun CollapseExpandSection(isCollapsed: Boolean, paymentAuthorizationMessage: String) {
    // remember has no key, so isCollapsed sets only the first value; later changes to the argument
    // are ignored until this composable leaves and re-enters composition.
    var isCollapsedState by remember { mutableStateOf(isCollapsed) }
    // Two descriptions are kept apart: the state description reports the current state, and the
    // content description names the action the tap will take. For example, when collapsed, the
    // action reads as expand.
    val chevronStateDescription = stringResource(
        if (isCollapsedState) DesignR.string.collapsed else DesignR.string.expanded
    )
    val chevronContentDescription = stringResource(
        if (isCollapsedState) R.string.expand_description else R.string.collapse_description
    )
    // 0° when collapsed and 180° when expanded, so the same chevron drawable points the opposite
    // way in each state.
    val chevronRotation = if (isCollapsedState) 0f else 180f

    Column(
        modifier = Modifier
            .background(colorResource(R.color.section_background))
            .padding(horizontal = 8.dp)
            .padding(top = 8.dp)
    ) {
        Text(
            text = stringResource(R.string.payment_authorization_title),
            style = textStyleSubtitle(colorResource(R.color.text_primary)),
        )
        Spacer(modifier = Modifier.height(8.dp))
        Box {
            // When collapsed, the text is clipped to a fixed 144 dp height. When expanded it takes
            // its natural height.
            Text(
                text = paymentAuthorizationMessage,
                modifier = Modifier.then(if (isCollapsedState) Modifier.height(144.dp) else Modifier),
                style = textStyleCaption(colorResource(R.color.text_primary)),
            )
            // The overlay starts 72 dp down and is 72 dp tall, so it covers the lower half of the
            // 144 dp clipped text, going from transparent to 80% opaque background colour.
            if (isCollapsedState) {
                // Fades out the bottom of the collapsed text
                Canvas(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 72.dp)
                        .height(72.dp)
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    colorResource(R.color.section_background).copy(alpha = 0.0f),
                                    colorResource(R.color.section_background).copy(alpha = 0.8f),
                                )
                            )
                        )
                ) {
                }
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Toggling only flips local state, so no event reaches the view model. The
            // stateDescription semantics lets accessibility services announce collapsed or
            // expanded on the button.
            Button(
                onClick = { isCollapsedState = !isCollapsedState },
                modifier = Modifier
                    .semantics { stateDescription = chevronStateDescription }
                    .fillMaxWidth()
                    .testTag("collapse_expand_cta"),
                colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_chevron),
                    contentDescription = chevronContentDescription,
                    modifier = Modifier.rotate(chevronRotation),
                )
            }
        }
    }
}

/**
 * Entry composable that wires the view model's flows, the card-scan launcher and lifecycle start
 * into the form body. It requires the hosting context to be an AppCompatActivity.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaymentMethodDetailsContent(
    viewModel: PaymentMethodDetailsViewModel,
    processPaymentError: ProcessPaymentException.Reason?,
    onPayBill: () -> Unit,
    onBack: () -> Unit,
) {
    // Called directly in the composable body, so it runs on every recomposition of this function
    // and passes the current payment error reason, possibly null, to the view model.
    viewModel.setErrorStatus(processPaymentError)
    val messageHostState = remember { MessageHostState() }
    // The cast throws ClassCastException if the composition is not hosted in an AppCompatActivity.
    // launchCardScanner needs the activity to build its Intent.
    val context = LocalContext.current as AppCompatActivity
    // collectAsState turns each flow into Compose state, so new emissions of the payment state,
    // field map or error message recompose the form.
    val paymentMethodDetails by viewModel.paymentState.collectAsState()
    val inputFieldsMap by viewModel.fieldValuesFlow.collectAsState()
    val summaryError by viewModel.errorMessage.collectAsState()
    val paymentAuthorizationMessage = viewModel.paymentAuthorizationMessage
    // The launcher is registered once per composition and keeps its callback, so a result
    // delivered after the scanner activity finishes still reaches handleScanResult.
    val scanCardLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleScanResult(viewModel, it)
    }
    // Closure that PaymentFormBody passes down to CardNumberField, which sends it inside
    // ScanCardEvent.
    val onScanCard = { launchCardScanner(scanCardLauncher, context) }
    // ON_START fires each time the lifecycle reaches started, including on return from another
    // activity, so ViewStartEvent can arrive more than once.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        onScreenStart(viewModel)
    }
    // Back goes through the view model as BackEvent carrying onBack, not straight to the caller,
    // so the view model controls when navigation happens.
    AppScaffold(
        topBar = {
            TopBar(
                title = stringResource(R.string.payment_method_details_title),
                onBackClick = { viewModel.onEvent(PaymentMethodDetailsEvent.BackEvent(onBack)) },
            )
        },
        snackbarHostState = messageHostState,
        viewModel = viewModel,
        isLoading = false,
    ) {
        PaymentFormBody(
            inputFieldsMap,
            paymentMethodDetails,
            summaryError,
            paymentAuthorizationMessage,
            onPayBill,
            onScanCard,
            viewModel::onEvent,
        )
    }
}

/**
 * Stateless form body: it reads plain values and reports everything through onEvent. Which block
 * of fields appears depends on the isCard and isBankAccount flags of the UI state.
 */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@Composable
fun PaymentFormBody(
    inputFieldsMap: HashMap<String, unnamed.PaymentMethodField>,
    paymentMethodDetails: PaymentCardUiState?,
    summaryError: String?,
    paymentAuthorizationMessage: String,
    onPayBill: () -> Unit,
    onScanCard: () -> Unit,
    onEvent: (PaymentMethodDetailsEvent) -> Unit,
) {
    // The scroll state is shared by the error-scroll effect and the submit handler, which both
    // scroll back to the top.
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    // Brings a newly shown error summary into view
    LaunchedEffect(summaryError) {
        if (!summaryError.isNullOrEmpty()) {
            scrollState.animateScrollTo(0)
        }
    }
    // One focus requester per field lets each KeyboardActions Next jump to the next visible field.
    // remember keeps them across recompositions so the links stay valid.
    val cardNumberFocusRequester = remember { FocusRequester() }
    val expirationDateFocusRequester = remember { FocusRequester() }
    val cvvFocusRequester = remember { FocusRequester() }
    val zipCodeFocusRequester = remember { FocusRequester() }
    val routingNumberFocusRequester = remember { FocusRequester() }
    val accountNumberFocusRequester = remember { FocusRequester() }
    val accountNumberConfirmFocusRequester = remember { FocusRequester() }
    val saveForFutureUseFocusRequester = remember { FocusRequester() }
    val nicknameFocusRequester = remember { FocusRequester() }
    // Nullable because there may be no software keyboard controller, so every use below goes
    // through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current

    // The error banner sits inside the scrolling column above the padded form, so scrolling to 0
    // brings it into view.
    WhiteContentSection(PaddingValues(16.dp)) {
        Column(modifier = Modifier.fillMaxSize().verticalScroll(scrollState)) {
            if (!summaryError.isNullOrEmpty()) {
                ErrorSummary(summaryError, onEvent)
            }
            Column(
                modifier = Modifier.fillMaxSize().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Text(
                    text = paymentMethodDetails?.title ?: "",
                    style = textStyleTitle(colorResource(R.color.text_primary)),
                )
                // Every inputFieldsMap lookup in this body uses !!, so the map must already hold
                // each key shown for the current method type, or composition throws
                // NullPointerException.
                BillingNameField(
                    inputFieldsMap["billing_name"]!!.asStringField(),
                    paymentMethodDetails,
                    KeyboardActions(onNext = {
                        if (paymentMethodDetails != null && paymentMethodDetails.isCard) {
                            cardNumberFocusRequester.requestFocus()
                        } else if (paymentMethodDetails != null && paymentMethodDetails.isBankAccount) {
                            routingNumberFocusRequester.requestFocus()
                        }
                    }),
                    onEvent,
                )
                if (paymentMethodDetails != null && paymentMethodDetails.isCard) {
                    val cardNumberField = inputFieldsMap["card_number"]!!.asStringField()
                    CardNumberField(
                        cardNumberField,
                        cardNumberFocusRequester,
                        KeyboardActions(onNext = { expirationDateFocusRequester.requestFocus() }),
                        onScanCard,
                        onEvent,
                    )
                    // The CVV limit comes from the brand of the current card number, for example 3
                    // if the brand reports 3. If the brand reports null, the limit is 4. It is
                    // recomputed on each recomposition, so it follows the typed number.
                    val cvvLength = CardBrand.fromCardNumber(cardNumberField.value).cvvLength ?: 4
                    // Expiry and CVV each sit in their own row beside an empty half-width column,
                    // giving the same half-width layout as ZipCodeField.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        Column(modifier = Modifier.weight(0.5f)) {
                            ExpirationDateField(
                                inputFieldsMap["expiration_date"]!!.asStringField(),
                                expirationDateFocusRequester,
                                KeyboardActions(onNext = { cvvFocusRequester.requestFocus() }),
                                onEvent,
                            )
                        }
                        Column(modifier = Modifier.weight(0.5f)) {
                            Spacer(modifier = Modifier.height(1.dp))
                        }
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        Column(modifier = Modifier.weight(0.5f)) {
                            CvvField(
                                inputFieldsMap["cvv"]!!.asStringField(),
                                cvvFocusRequester,
                                KeyboardActions(onNext = { zipCodeFocusRequester.requestFocus() }),
                                cvvLength,
                                onEvent,
                            )
                        }
                        Column(modifier = Modifier.weight(0.5f)) {
                            Spacer(modifier = Modifier.height(1.dp))
                        }
                    }
                    // Next from zip code moves focus to the checkbox and hides the keyboard, since
                    // the checkbox takes no text.
                    ZipCodeField(
                        inputFieldsMap["zip_code"]!!.asStringField(),
                        zipCodeFocusRequester,
                        KeyboardActions(onNext = {
                            saveForFutureUseFocusRequester.requestFocus()
                            keyboardController?.hide()
                        }),
                        onEvent,
                    )
                }
                // Bank fields follow the chain routing, account, confirm, checkbox. If both isCard
                // and isBankAccount were true, both blocks would render.
                if (paymentMethodDetails != null && paymentMethodDetails.isBankAccount) {
                    RoutingNumberField(
                        inputFieldsMap["routing_number"]!!.asStringField(),
                        routingNumberFocusRequester,
                        KeyboardActions(onNext = { accountNumberFocusRequester.requestFocus() }),
                        onEvent,
                    )
                    PaymentInputField(
                        stringResource(R.string.account_number),
                        "account_number",
                        inputFieldsMap["account_number"]!!.asStringField(),
                        accountNumberFocusRequester,
                        KeyboardActions(onNext = { accountNumberConfirmFocusRequester.requestFocus() }),
                        onEvent,
                    )
                    PaymentInputField(
                        stringResource(R.string.confirm_account_number),
                        "account_number_confirm",
                        inputFieldsMap["account_number_confirm"]!!.asStringField(),
                        accountNumberConfirmFocusRequester,
                        KeyboardActions(onNext = { saveForFutureUseFocusRequester.requestFocus() }),
                        onEvent,
                    )
                }
                // The checkbox and nickname appear for either method type, so the
                // "save_for_future_use" and "nickname" keys must be in the map whenever the form
                // is shown.
                SaveForFutureUseCheckbox(
                    inputFieldsMap["save_for_future_use"]!!.asBooleanField(),
                    saveForFutureUseFocusRequester,
                    onEvent,
                )
                // The nickname field is added only while the checkbox value is true. Unchecking
                // removes it from composition but sends no event that clears its value.
                if (inputFieldsMap["save_for_future_use"]!!.asBooleanField().value) {
                    NicknameField(
                        inputFieldsMap["nickname"]!!.asStringField(),
                        paymentMethodDetails,
                        nicknameFocusRequester,
                        KeyboardActions(onDone = { keyboardController?.hide() }),
                        onEvent,
                    )
                }
                // Always starts collapsed. Passing true again on recomposition has no effect,
                // because the section reads its argument only on first composition.
                CollapseExpandSection(true, paymentAuthorizationMessage)
                // The pay button is enabled only while areInputFieldsValid accepts the whole map.
                // A tap sends SubmitRequestEvent carrying onPayBill and scrolls to the top, so an
                // error banner from the submit is visible.
                PrimaryButton(
                    text = stringResource(DesignR.string.pay_bill),
                    enabled = areInputFieldsValid(inputFieldsMap),
                    onClick = {
                        onEvent(PaymentMethodDetailsEvent.SubmitRequestEvent(onPayBill))
                        coroutineScope.launch { scrollState.animateScrollTo(0) }
                    },
                )
            }
        }
    }
}

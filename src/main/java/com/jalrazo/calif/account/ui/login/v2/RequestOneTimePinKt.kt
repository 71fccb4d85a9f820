/*
 * Builds the Compose screen where the user picks a phone number and a delivery method and then
 * asks for a one-time PIN to be sent. RequestOneTimePinScreen collects the view model's
 * phone-number list and input-field map as state and passes them into stateless child composables.
 * Every user action goes back as a LoginEvent through viewModel.onEvent. The children read the
 * current choices from the map under the keys "phone_number" and "delivery_method", so the view
 * model must store those values under exactly those keys with the matching types. The send button
 * is enabled only when areAllFieldsValid accepts the whole map.
 */
package com.jalrazo.calif.account.ui.login.v2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect

import com.jalrazo.calif.account.R

import unnamed.AceAlgSans14
import unnamed.AceAlgSansSb13
import unnamed.AceDropDownMenuItem
import unnamed.PrimaryButton as Btn
import unnamed.DeliveryMethod
import unnamed.ExposedDropdownSelector
import unnamed.TextLink as HyperLink
import unnamed.LinkText as HyperLinkText
import unnamed.PaymentMethodField
import unnamed.ScreenScaffold
import unnamed.ScreenTopBar
import unnamed.SelectableRow
import unnamed.areAllFieldsValid
import unnamed.WhiteContentSection

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RequestOneTimePinScreen(
    viewModel: RequestOneTimePinViewModel,
    onWebView: (WebOption) -> Unit,
    onBack: () -> Unit,
) {
    // Sends ViewStartEvent each time the lifecycle reaches ON_START, so it fires again when the
    // screen returns from the background, not only on first composition.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.onEvent(LoginEvent.ViewStartEvent)
    }
    // The back click is routed through the view model with onBack attached, so the view model
    // decides when the navigation callback actually runs.
    ScreenScaffold(
        topBar = {
            ScreenTopBar(
                title = stringResource(R.string.payment_back),
                onBackClick = { viewModel.onEvent(LoginEvent.BackEvent(onBack)) },
                trailingContent = null,
            )
        },
        viewModel = viewModel,
    )
    {
        // Each new emission from either flow recomposes the content with fresh values, which keeps
        // the composables below free of their own state.
        val phoneNumbers by viewModel.phoneNumbersFlow.collectAsState()
        val inputFields by viewModel.inputFieldsFlow.collectAsState()

        // viewModel::onEvent is passed as a plain function, so the child composables need only a
        // LoginEvent callback and never touch the view model.
        RequestOneTimePinContent(
            phoneNumbers,
            inputFields,
            onWebView,
            viewModel::onEvent,
        )
    }
}


@Composable
private fun RequestOneTimePinContent(
    phoneNumbers: List<AceDropDownMenuItem>,
    inputFields: Map<String, PaymentMethodField>,
    onWebView: (WebOption) -> Unit,
    onEvent: (event: LoginEvent) -> Unit,
) {
    WhiteContentSection(
        paddingValues = PaddingValues(top = 24.dp, bottom = 24.dp),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 20.dp),
        ) {
            Text(
                text = stringResource(R.string.payment_request_one_time_pin_info),
                style = AceAlgSans14(color = colorResource(R.color.gray530)),
            )
            Spacer(Modifier.height(20.dp))
            PhoneNumberSection(phoneNumbers, inputFields, onEvent)
            Spacer(Modifier.height(16.dp))
            DeliveryMethodOptions(inputFields, onEvent)
            Spacer(Modifier.height(16.dp))
            // Only the "tap here" substring is clickable; it sends TermsAndConditionsEvent
            // carrying onWebView, so the view model chooses which WebOption to open.
            HyperLinkText(
                text = stringResource(R.string.payment_request_one_time_pin_terms_and_conditions),
                style = AceAlgSansSb13(color = colorResource(R.color.black)),
                links = listOf(
                    HyperLink(
                        stringResource(R.string.payment_request_one_time_pin_tap_here),
                        {
                            onEvent(
                                LoginEvent.TermsAndConditionsEvent(
                                    onWebView,
                                )
                            )
                        },
                        SpanStyle(
                            color = colorResource(R.color.green100),
                            textDecoration = TextDecoration.Underline,
                        ),
                    )
                ),
            )
            Spacer(Modifier.height(24.dp))
            // Renders the send-code button described in HelpLinkButton's own comment.
            HelpLinkButton(inputFields, onEvent)
            Spacer(Modifier.height(8.dp))
            // The help text is plain centered Text with no click handler, so tapping it sends no
            // event.
            Text(
                text = stringResource(R.string.payment_request_one_time_pin_requesting_help),
                style = AceAlgSansSb13(color = colorResource(R.color.green100)),
                textAlign = TextAlign.Center,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
        }
    }
}

/**
 * If this button is pressed, we request a One Time PIN to be sent to
 * the selected phone number and delivery method.
 * */
@Composable
private fun HelpLinkButton(inputFields: Map<String, PaymentMethodField>, onEvent: (event: LoginEvent) -> Unit) {
    // enabled is recomputed from inputFields on every recomposition; SendCodeEvent carries no
    // payload, so the view model must use the fields it already holds.
    Btn(
        text = stringResource(R.string.payment_request_one_time_pin_send_code),
        enabled = areAllFieldsValid(inputFields),
        onClick = { onEvent(LoginEvent.SendCodeEvent) },
    )
}

/**
 * Shows every delivery method as a selectable row.
 **/
@Composable
private fun DeliveryMethodOptions(inputFields: Map<String, PaymentMethodField>, onEvent: (event: LoginEvent) -> Unit) {
    Column {
        Text(
            text = stringResource(R.string.payment_request_one_time_pin_delivery_method),
            style = AceAlgSansSb13(),
            modifier = Modifier.padding(bottom = 12.dp)
        )
        // Draws one row per enum entry in declaration order, and a row shows as selected when it
        // equals the stored value. If the key is absent or its value is null, no row is selected.
        // A non-null value of another type makes the cast throw ClassCastException.
        DeliveryMethod.entries.forEach { deliveryMethod ->
            val selectedDeliveryMethod =
                inputFields["delivery_method"]?.value as DeliveryMethod?
            SelectableRow(
                isSelected = selectedDeliveryMethod == deliveryMethod,
                text = stringResource(deliveryMethod.labelResId),
                onClick = {
                    onEvent(
                        LoginEvent.DeliveryMethodChangedEvent(deliveryMethod)
                    )
                },
            )
            // The spacer follows every row, including the last one.
            Spacer(Modifier.height(16.dp))
        }
    }
}

@Composable
private fun PhoneNumberSection(
    phoneNumbers: List<AceDropDownMenuItem>,
    inputFields: Map<String, PaymentMethodField>,
    onEvent: (event: LoginEvent) -> Unit,
) {
    Column {
        // With exactly one number, it is shown as fixed text and no selection event is sent. An
        // empty list is not caught here and falls through to the dropdown, so first() is only
        // reached when the size is one.
        if (phoneNumbers.size == 1) {
            Text(
                text = stringResource(R.string.payment_request_one_time_pin_phone_number),
                style = AceAlgSansSb13(fontSize = 20.sp)
            )
            Text(
                text = phoneNumbers.first().displayName,
                style = AceAlgSansSb13(color = colorResource(R.color.gray530)),
            )
        } else {
            // The dropdown's selection comes from the "phone_number" entry, and choosing an item
            // sends PhoneNumberChangedEvent carrying that item.
            ExposedDropdownSelector(
                subtitle = stringResource(R.string.payment_request_one_time_pin_phone_number),
                items = phoneNumbers,
                selectedItem = inputFields["phone_number"]?.value as AceDropDownMenuItem?,
                onSelected = { onEvent(LoginEvent.PhoneNumberChangedEvent(it)) },
            )
        }
    }
}

/*
 * Renders the checkout step where the user picks a payment method, using Jetpack Compose.
 * PaymentMethodScreen collects three state flows from the view model and passes them, along with
 * handleEvent, down through PaymentMethodSection to PaymentMethodOptions and PaymentMethodRadio.
 * None of these composables changes selection state itself. Each click or button press becomes a
 * PaymentMethodEvent, and the checked radio is read back from the "payment_method_type" entry of
 * the field map on the next recomposition.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import unnamed.DebugScreen as CalifScaffold
import unnamed.ScaffoldState as CalifScaffoldState
import unnamed.CardBrand
import unnamed.ColorTokens as ColorIds
import unnamed.CheckoutStrings as CommonStringIds
import unnamed.CardBrandIcons as DrawableIds
import unnamed.NoticeText as IconWithText
import unnamed.PaymentMethod.Type as AccountType
import unnamed.PaymentMethodField
import unnamed.StringIds
import unnamed.TitleBar
import unnamed.WhiteContentSection
import unnamed.bodyTextStyle as bodyText
import unnamed.hasSummaryEnabled
import unnamed.headlineTextStyle as headline
import unnamed.outlinedTextButton
import unnamed.radioButtonComposable
import unnamed.radioButtonTextSelectable

@Composable
fun PaymentMethodScreen(
    viewModel: PaymentMethodViewModel,
    onPaymentMethodDetails: () -> Unit,
    onBack: () -> Unit,
) {
    // remember keeps the same scaffold state object across recompositions, so scaffold state is
    // not reset each time a collected flow emits.
    val scaffoldState = remember { CalifScaffoldState() }
    val paymentMethodTypes by viewModel.paymentMethodTypes.collectAsState()
    val cardNetworks by viewModel.supportedMethods.collectAsState()
    val paymentMethodFields by viewModel.paymentMethodData.collectAsState()

    // This fires on every ON_START, including each return from the background, so ViewStartEvent
    // can reach the view model more than once per screen instance.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.handleEvent(PaymentMethodEvent.ViewStartEvent)
    }

    CalifScaffold(
        scaffoldState = scaffoldState,
        viewModel = viewModel,
        scrollable = true,
        topBar = {
            TitleBar(
                title = stringResource(StringIds.payment_method_title),
                onBack = { viewModel.handleEvent(PaymentMethodEvent.BackEvent(onBack))}
            )
        }
    ) {
        PaymentMethodSection(
            paymentMethodTypes,
            cardNetworks,
            paymentMethodFields,
            onPaymentMethodDetails,
            viewModel::handleEvent
        )
    }
}

/**
 * When either set is null, no radio options are drawn. The no-credit-card notice depends only on
 * paymentMethodTypes.
 */
@Composable
fun PaymentMethodSection(
    paymentMethodTypes: Set<AccountType>?,
    cardNetworks: Set<CardBrand>?,
    inputFieldMap: Map<String, PaymentMethodField>,
    onPaymentMethodDetails: () -> Unit,
    onEvent: (PaymentMethodEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        WhiteContentSection(
            paddingValues = PaddingValues(16.dp)
        ) {
            Text(
                stringResource(StringIds.payment_method_header),
                modifier = Modifier.padding(top = 8.dp),
                style = headline(colorResource(ColorIds.headingColor))
            )
            Text(
                stringResource(CommonStringIds.payment_method_description),
                modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                style = bodyText(colorResource(ColorIds.textPrimary))
            )

            // Both sets are required because the card rows need cardNetworks for their brand
            // icons.
            if (paymentMethodTypes != null && cardNetworks != null) {
                PaymentMethodOptions(paymentMethodTypes, cardNetworks, inputFieldMap, onEvent)
            }

            // Notice shown when credit card is not among the offered payment methods
            if (paymentMethodTypes != null && !paymentMethodTypes.contains(AccountType.CREDIT_CARD)) {
                // For example, types = {DEBIT_CARD} shows one debit radio plus this notice. An
                // empty set shows no radios but still shows the notice. A null set shows neither.
                IconWithText(
                    stringResource(StringIds.no_credit_card_notice),
                    modifier = Modifier.padding(top = 24.dp)
                )
            }

            // Next is enabled only as hasSummaryEnabled reports on the field map. The navigation
            // callback is wrapped in NextEvent so the view model, not the button, invokes it.
            outlinedTextButton(
                modifier = Modifier
                    .padding(vertical = 32.dp),
                text = stringResource(CommonStringIds.next_button),
                enabled = inputFieldMap.hasSummaryEnabled(),
                action = { onEvent(PaymentMethodEvent.NextEvent(onPaymentMethodDetails)) }
            )
        }
    }
}

/**
 * Options always appear in the fixed order credit, debit, electronic check, whatever the iteration
 * order of the set. A type missing from the set gets no row.
 */
@Composable
fun PaymentMethodOptions(
    paymentMethodTypes: Set<AccountType>,
    cardNetworks: Set<CardBrand>,
    inputFieldMap: Map<String, PaymentMethodField>,
    onEvent: (PaymentMethodEvent) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The key "payment_method_type" is written by the click handlers and read here. If the key
        // is absent, the lookup yields null and no option is checked.
        if (paymentMethodTypes.contains(AccountType.CREDIT_CARD)) {
            PaymentMethodRadio(
                AccountType.CREDIT_CARD,
                inputFieldMap["payment_method_type"]?.value == AccountType.CREDIT_CARD,
                cardNetworks,
                onEvent
            )
        }
        if (paymentMethodTypes.contains(AccountType.DEBIT_CARD)) {
            PaymentMethodRadio(
                AccountType.DEBIT_CARD,
                inputFieldMap["payment_method_type"]?.value == AccountType.DEBIT_CARD,
                cardNetworks,
                onEvent
            )
        }
        // Electronic check uses the plain text radio, so it shows no card-brand icons.
        if (paymentMethodTypes.contains(AccountType.ELECTRONIC_CHECK)) {
            radioButtonTextSelectable(
                isSelected = inputFieldMap["payment_method_type"]?.value == AccountType.ELECTRONIC_CHECK,
                text = stringResource(StringIds.electronic_check),
                modifier = Modifier.testTag("electronic_check_radio"),
                onClicked = { onEvent(PaymentMethodEvent.InputFieldUpdateEvent("payment_method_type", AccountType.ELECTRONIC_CHECK)) }
            )
        }
    }
}

/**
 * The label check sends every type other than CREDIT_CARD to the debit-card string. Correct labels
 * therefore rely on callers passing only CREDIT_CARD or DEBIT_CARD, as PaymentMethodOptions does.
 */
@Composable
fun PaymentMethodRadio(
    paymentMethodType: AccountType,
    isSelected: Boolean,
    cardNetworks: Set<CardBrand>,
    onEvent: (PaymentMethodEvent) -> Unit
) {
    val label = stringResource(
        if (paymentMethodType == AccountType.CREDIT_CARD) StringIds.credit_card
        else StringIds.debit_card
    )

    radioButtonComposable(
        isSelected = isSelected,
        modifier = Modifier.testTag("${paymentMethodType.toString().lowercase()}_radio"),
        onClicked = {
            onEvent(PaymentMethodEvent.InputFieldUpdateEvent("payment_method_type", paymentMethodType))
        }
    ) {
        Row (modifier = Modifier.padding(start = 4.dp, end = 16.dp)) {
            // weight(1f) makes the label take the leftover width, which pushes the brand icons to
            // the end of the row.
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                style = bodyText(
                    colorResource(
                        if (isSelected)
                            ColorIds.accent
                        else
                            ColorIds.textPrimary
                    )
                )
            )

            Row (
                modifier = Modifier.padding(start = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Both card rows show the same icons from cardNetworks, in the fixed order Amex,
                // Discover, Mastercard, Visa. A null contentDescription means accessibility
                // services do not announce the icons.
                if (cardNetworks.contains(CardBrand.AMERICAN_EXPRESS)) {
                    Image(
                        painter = painterResource(DrawableIds.IMG_AMEX_ICON),
                        contentDescription = null
                    )
                }
                if (cardNetworks.contains(CardBrand.DISCOVER)) {
                    Image(
                        painter = painterResource(DrawableIds.IMG_DISCOVER_ICON),
                        contentDescription = null
                    )
                }
                if (cardNetworks.contains(CardBrand.MASTER)) {
                    Image(
                        painter = painterResource(DrawableIds.IMG_MASTERCARD_ICON),
                        contentDescription = null
                    )
                }
                if (cardNetworks.contains(CardBrand.VISA)) {
                    Image(
                        painter = painterResource(DrawableIds.IMG_VISA_ICON),
                        contentDescription = null
                    )
                }
            }
        }
    }
}

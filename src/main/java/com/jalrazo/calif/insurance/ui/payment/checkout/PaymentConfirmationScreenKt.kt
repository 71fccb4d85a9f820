/*
 * Renders the payment confirmation screen in Compose from state flows held by
 * PaymentConfirmationViewModel. PaymentConfirmationScreen collects those flows, sends a
 * ViewStartEvent on every ON_START, and hands the values to CheckoutContent only once both
 * checkout and product details are non-null. CheckoutContent shows either a partial-payment notice
 * or the success header. It then stacks payment, product-specific, remaining-balance and
 * confirmation sections, most of them built from LabeledValueRow. Buttons and links never navigate
 * directly: each wraps its navigation callback in a PaymentConfirmationEvent and passes it to the
 * view model's onEvent, which decides what happens.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import unnamed.ColorTokens as AppColors
import unnamed.ScreenScaffold as AppScaffold
import unnamed.AppTopBar
import unnamed.CheckoutDetails
import unnamed.TextLink as ClickableLink
import unnamed.CommonDrawables
import unnamed.CommonStrings
import unnamed.DateFormatter
import unnamed.TextBasic as FormattedText
import unnamed.MembershipNumberFormatter
import unnamed.NoticeBanner
import unnamed.PaymentDrawables
import unnamed.PaymentStatus
import unnamed.PaymentStrings
import unnamed.Payment as PaymentSummary
import unnamed.PrimaryButton
import unnamed.ProductCategory.ProductType
import unnamed.ProductDetails
import unnamed.MessageHostState as ScaffoldMessageState
import unnamed.SectionDivider
import unnamed.CardStrings as SupportStrings
import unnamed.LinkText as TextWithLinks
import unnamed.WhiteContentSection
import unnamed.bodyTextStyle
import unnamed.headerTextStyle
import unnamed.labelTextStyle
import unnamed.titleTextStyle as sectionTitleTextStyle
import unnamed.spellOut
import unnamed.valueTextStyle

/**
 * Splits a row evenly between label and value using weight 0.5 each. The row merges descendant
 * semantics, so accessibility services read the label and the value together as one node.
 */
@Composable
fun LabeledValueRow(label: String, value: String, modifier: Modifier = Modifier) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .semantics(mergeDescendants = true) {}
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(0.5f),
            style = labelTextStyle(colorResource(AppColors.textPrimary))
        )
        // The caller's modifier is chained onto the value text only, while the row always starts
        // from a fresh Modifier. Test tags and semantic overrides passed in, such as the
        // spelled-out policy number, therefore attach to the value, not to the whole row.
        Text(
            text = value,
            modifier = modifier.weight(0.5f),
            textAlign = TextAlign.End,
            style = valueTextStyle(colorResource(AppColors.textPrimary))
        )
    }
}

/**
 * Used only for MEMBERSHIP products. A null membership type or primary member still shows its row,
 * with an empty value. The membership number is passed through MembershipNumberFormatter rather
 * than shown raw.
 */
@Composable
fun MembershipDetails(productDetails: ProductDetails, membershipType: String?) {
    SectionDivider(Modifier.padding(vertical = 16.dp))
    SectionTitle(stringResource(PaymentStrings.membership_details))
    LabeledValueRow(
        stringResource(PaymentStrings.membership_number),
        MembershipNumberFormatter.format(productDetails.productNumber),
        Modifier.testTag("membership_number")
    )
    LabeledValueRow(
        stringResource(PaymentStrings.membership_type),
        membershipType ?: "",
        Modifier.testTag("membership_type")
    )
    LabeledValueRow(
        stringResource(PaymentStrings.member_name),
        productDetails.primaryMember ?: "",
        Modifier.testTag("member_name")
    )
}

/**
 * The success icon has a null contentDescription, so screen readers skip it and announce only the
 * payment-successful text next to it.
 */
@Composable
fun LogoHeader() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 24.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = painterResource(PaymentDrawables.ic_payment_success), contentDescription = null)
        Text(
            text = stringResource(PaymentStrings.payment_successful),
            style = headerTextStyle(colorResource(AppColors.textPrimary))
        )
    }
}

/**
 * Stateless body of the screen. All data arrives as parameters and every user action leaves
 * through onEvent. Section order is fixed: header or notice, divider, payment details, product
 * details, optional remaining balance, confirmation details, then a single action button.
 */
@Composable
fun CheckoutContent(
    checkoutDetails: CheckoutDetails,
    productDetails: ProductDetails,
    emailAddress: String?,
    phoneNumber: String?,
    autoPayConfirmationMessage: String?,
    membershipType: String?,
    paymentSummary: PaymentSummary?,
    onPayBill: () -> Unit,
    onPhoneNumber: (String) -> Unit,
    onBack: () -> Unit,
    onEvent: (PaymentConfirmationEvent) -> Unit
) {
    WhiteContentSection {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // A missing summary or due summary counts as a zero balance. That hides both the
            // remaining-balance row and the make-another-payment button; for example, a
            // balanceAmount of 25.0 shows both, while null shows neither.
            val remainingBalance = paymentSummary?.paymentDueSummary?.balanceAmount ?: 0.0
            val isPartialPayment = checkoutDetails.paymentInfo?.status == PaymentStatus.Partial
            // A partial payment shows a notice in place of the success header.
            if (isPartialPayment) {
                // For a partial payment, a balance of 40.0 selects the balance-due message and a
                // balance of 0.0 selects the payment-received message. In this branch the success
                // header, email note and autopay text are all left out.
                NoticeBanner(
                    message = stringResource(
                        if (remainingBalance > 0.0) {
                            PaymentStrings.partial_payment_balance_due
                        } else {
                            PaymentStrings.partial_payment_received
                        }
                    ),
                    title = null,
                    onDismiss = null
                )
            } else {
                LogoHeader()
                EmailSection(checkoutDetails, emailAddress)
                // The autopay text appears only on a full payment, and only when the view model
                // has supplied a message.
                if (autoPayConfirmationMessage != null) {
                    AutoPaySection(autoPayConfirmationMessage, phoneNumber, onPhoneNumber, onEvent)
                }
            }
            SectionDivider(Modifier.padding(top = 24.dp, bottom = 16.dp))
            PaymentDetailsSection(checkoutDetails)
            // Only MEMBERSHIP and INSURANCE categories add a details section here; any other
            // category adds nothing between payment details and the balance row.
            when (productDetails.productCategory) {
                ProductType.MEMBERSHIP -> MembershipDetails(productDetails, membershipType)
                ProductType.INSURANCE -> InsuranceDetails(productDetails)
            }
            if (remainingBalance > 0.0) {
                LabeledValueRow(
                    stringResource(PaymentStrings.remaining_balance),
                    stringResource(CommonStrings.currency_amount, remainingBalance)
                )
            }
            ConfirmationDetails(checkoutDetails, productDetails)
            // Button precedence matters: a positive balance wins even for a partial payment, so
            // contact-us shows only for a partial payment with zero balance. Every other case
            // shows return-to-home.
            if (remainingBalance > 0.0) {
                PrimaryButton(
                    modifier = Modifier.testTag("make_another_payment_cta"),
                    text = stringResource(PaymentStrings.make_another_payment),
                    onClick = {
                        if (paymentSummary != null) {
                            // The click is silently ignored when paymentSummary is null. onPayBill
                            // travels inside the event, so navigation to the bill flow only
                            // happens if the view model invokes it.
                            onEvent(
                                PaymentConfirmationEvent.MakePaymentEvent(
                                    checkoutDetails,
                                    productDetails,
                                    paymentSummary,
                                    onPayBill
                                )
                            )
                        }
                    }
                )
            } else if (isPartialPayment) {
                PrimaryButton(
                    modifier = Modifier.testTag("contact_us_cta"),
                    text = stringResource(SupportStrings.contact_us),
                    onClick = { onEvent(PaymentConfirmationEvent.ContactUsEvent(onPhoneNumber)) }
                )
            } else {
                PrimaryButton(
                    modifier = Modifier.testTag("return_to_home_cta"),
                    text = stringResource(PaymentStrings.return_to_home),
                    onClick = { onEvent(PaymentConfirmationEvent.BackEvent(onBack)) }
                )
            }
        }
    }
}

/**
 * Entry point that wires view model state into the scaffold and content. Each flow is collected as
 * Compose state, so any emission from the view model recomposes the affected sections.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaymentConfirmationScreen(
    viewModel: PaymentConfirmationViewModel,
    onPayBill: () -> Unit,
    onPhoneNumber: (String) -> Unit,
    onBack: () -> Unit
) {
    // Remembered so the same message host survives recompositions; it is passed to the scaffold
    // for displaying messages.
    val snackbarHostState = remember { ScaffoldMessageState() }
    val checkoutDetails by viewModel.checkoutDetailsState.collectAsState()
    val productDetails by viewModel.productDetailsState.collectAsState()
    val emailAddress by viewModel.phoneNumberState.collectAsState()
    val phoneNumber by viewModel.servicePhoneState.collectAsState()
    val autoPayConfirmationMessage by viewModel.autopayMessageState.collectAsState()
    val membershipType by viewModel.productNameState.collectAsState()
    val paymentSummary by viewModel.paymentResultState.collectAsState()

    // Fires on every ON_START, including returning from the background or another screen, not just
    // on first composition.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.onEvent(PaymentConfirmationEvent.ViewStartEvent)
    }

    AppScaffold(
        topBar = {
            AppTopBar(
                title = stringResource(PaymentStrings.payment_confirmation),
                navigationIcon = painterResource(CommonDrawables.ic_arrow_back),
                navigationIconColorFilter = ColorFilter.tint(Color.White),
                onNavigationClick = { viewModel.onEvent(PaymentConfirmationEvent.BackEvent(onBack)) }
            )
        },
        snackbarHostState = snackbarHostState,
        viewModel = viewModel,
        isLoading = false
    ) {
        // Until both details arrive, the scaffold body is empty, because isLoading is fixed at
        // false. The !! operators are needed because delegated state properties cannot be
        // smart-cast; the check just above guarantees they are non-null.
        if (checkoutDetails != null && productDetails != null) {
            CheckoutContent(
                checkoutDetails!!,
                productDetails!!,
                emailAddress,
                phoneNumber,
                autoPayConfirmationMessage,
                membershipType,
                paymentSummary,
                onPayBill,
                onPhoneNumber,
                onBack,
                viewModel::onEvent
            )
        }
    }
}

/**
 * Amount paid prefers successAmount from paymentInfo and falls back to the requested paymentAmount
 * when paymentInfo or successAmount is null. For example, a paymentAmount of 100.0 with a
 * successAmount of 60.0 shows 60.0.
 */
@Composable
fun PaymentDetailsSection(checkoutDetails: CheckoutDetails) {
    SectionTitle(stringResource(PaymentStrings.payment_details))
    LabeledValueRow(
        stringResource(PaymentStrings.amount_paid),
        stringResource(
            CommonStrings.currency_amount,
            checkoutDetails.paymentInfo?.successAmount ?: checkoutDetails.paymentAmount
        ),
        Modifier.testTag("amount_paid")
    )
    LabeledValueRow(
        stringResource(PaymentStrings.payment_date),
        checkoutDetails.paymentDate.orEmpty(),
        Modifier.testTag("payment_date")
    )
    // Shows the payment method's displayNumber() result, or an empty value when no method is set.
    LabeledValueRow(
        stringResource(PaymentStrings.payment_method),
        checkoutDetails.paymentMethod?.displayNumber() ?: "",
        Modifier.testTag("payment_method")
    )
}

@Composable
fun SectionTitle(text: String) {
    Text(text = text, style = sectionTitleTextStyle())
}

/**
 * The phone number is the clickable span inside the autopay message. Tapping it sends a
 * PhoneDialerEvent carrying the number and the dialer callback. A null phone number becomes empty
 * text for both the link and the event.
 */
@Composable
fun AutoPaySection(
    autoPayConfirmationMessage: String,
    phoneNumber: String?,
    onPhoneNumber: (String) -> Unit,
    onEvent: (PaymentConfirmationEvent) -> Unit
) {
    SectionDivider(Modifier.padding(vertical = 16.dp))
    TextWithLinks(
        text = autoPayConfirmationMessage,
        links = listOf(
            ClickableLink(
                phoneNumber ?: "",
                { onEvent(PaymentConfirmationEvent.PhoneDialerEvent(phoneNumber ?: "", onPhoneNumber)) },
                SpanStyle(color = colorResource(AppColors.link))
            )
        ),
        style = bodyTextStyle(colorResource(AppColors.textPrimary))
    )
}

@Composable
fun ConfirmationDetails(checkoutDetails: CheckoutDetails, productDetails: ProductDetails) {
    SectionDivider(Modifier.padding(top = 16.dp))
    LabeledValueRow(
        stringResource(PaymentStrings.confirmation_number),
        checkoutDetails.paymentInfo?.confirmationNumber ?: "",
        Modifier.testTag("confirmation_number")
    )
    // The bank-processing notice appears only when the checkout carries an eCheck.
    if (checkoutDetails.eCheck != null) {
        Spacer(Modifier.height(16.dp))
        // The category name fills the notice's placeholder. Any category other than the two
        // handled here yields an empty name, and the notice is still shown.
        val productName = when (productDetails.productCategory) {
            ProductType.MEMBERSHIP -> stringResource(PaymentStrings.membership)
            ProductType.INSURANCE -> stringResource(PaymentStrings.insurance)
            else -> ""
        }
        Text(
            text = stringResource(PaymentStrings.bank_payment_processing_notice, productName),
            style = bodyTextStyle(colorResource(AppColors.textPrimary))
        )
    }
    SectionDivider(Modifier.padding(vertical = 16.dp))
}

@Composable
fun EmailSection(checkoutDetails: CheckoutDetails, emailAddress: String?) {
    Spacer(Modifier.height(16.dp))
    // The receipt-sent wording needs isEmailSent to be exactly true. A null paymentInfo or a null
    // or false flag falls back to the generic confirmation note. A null email address is formatted
    // as empty text.
    val text = if (checkoutDetails.paymentInfo?.isEmailSent == true) {
        stringResource(PaymentStrings.receipt_sent_to_email, emailAddress ?: "")
    } else {
        stringResource(PaymentStrings.payment_confirmation_note)
    }
    FormattedText(
        text = text,
        modifier = Modifier.testTag("email_address"),
        style = labelTextStyle(colorResource(AppColors.textPrimary))
    )
}

/**
 * Shows the formatted displayNumber on screen, while the semantics override gives screen readers
 * the raw policyNumber instead. The insurance type resolves the policy type's labelResId, or is
 * empty when no type is present.
 */
@Composable
fun InsuranceDetails(productDetails: ProductDetails) {
    SectionDivider(Modifier.padding(vertical = 16.dp))
    SectionTitle(stringResource(PaymentStrings.insurance_details))
    LabeledValueRow(
        stringResource(PaymentStrings.policy_number),
        productDetails.policyInfo?.displayNumber ?: "",
        Modifier
            .semantics {
                // Screen readers read the policy number character by character.
                contentDescription = productDetails.policyInfo?.policyNumber?.let { spellOut(it) } ?: ""
            }
            .testTag("policy_number")
    )
    LabeledValueRow(
        stringResource(PaymentStrings.insurance_type),
        productDetails.policyInfo?.policyType?.let { stringResource(it.labelResId) } ?: "",
        Modifier.testTag("insurance_type")
    )
    // The effective date is handed to DateFormatter as-is, even when policyInfo or its date is
    // null.
    LabeledValueRow(
        stringResource(PaymentStrings.effective_date),
        DateFormatter.formatDate(productDetails.policyInfo?.effectiveDate),
        Modifier.testTag("effective_date")
    )
}

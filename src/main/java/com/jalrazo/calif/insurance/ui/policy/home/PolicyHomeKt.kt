/*
 * Builds the home insurance policy detail screen in Jetpack Compose from state held by
 * HomePolicyViewModel. homePolicyScreen collects the view model's flows, wraps the content in a
 * protected-content gate and a scaffold, and sends a start event on each ON_START.
 * policyDetailScaffold then lays out a lazy list whose rows depend on which parts of the loaded
 * policy are non-null. The private section composables below render one card each and end with a
 * divider. User actions go back to the view model as HomeEvent values through a single onEvent
 * callback rather than calling navigation directly.
 */
package com.jalrazo.calif.insurance.ui.policy.home

import com.jalrazo.calif.insurance.ui.policy.home.HomeEvent as HomePolicyEvent
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import unnamed.SectionDivider as AcquaDivider
import unnamed.Address
import unnamed.AuthGate
import unnamed.AutoPayDetailsContent as AutoPayInfoAction
import unnamed.PhoneLinkButton as ClaimPhoneNumber
import unnamed.ScreenScaffold as DebugScreenWithAppBarTitle
import unnamed.HomePolicyDrawables as DrawableRes
import unnamed.HomePolicyDeductibles
import unnamed.showDoubleValue as LabeledOptionalValue
import unnamed.showLabeledValue as LabeledValueComposable
import unnamed.LiabilityCoverage
import unnamed.OnLifecycleEvent
import unnamed.OtherPartyCoverage
import unnamed.PaymentStatus
import unnamed.PaymentItem as PolicyCurrentBill
import unnamed.HomePolicy as PolicyDetail
import unnamed.PolicyEffectiveDateStart
import unnamed.PolicyItem
import com.jalrazo.calif.insurance.ui.policy.auto.PolicyHeaderItem as PolicyItemCard
import unnamed.PropertyCoverage
import unnamed.ScaffoldState
import unnamed.R.color as SharedColors
import unnamed.StringIds
import unnamed.ThemeColors
import unnamed.TitleBar
import unnamed.TitleBlock as TitleWithImage
import unnamed.valueTextStyle as bodyLargeTextStyle
import unnamed.titleTextStyle as bodyMediumBoldTextStyle
import unnamed.bodyTextStyle as bodyMediumTextStyle
import unnamed.captionTextStyle as bodySmallTextStyle
import unnamed.labelTextStyle as labelMediumTextStyle
import unnamed.roundedBackground

/**
 * Entry composable for the screen; the four callbacks reach the view model only inside events, so
 * the view model decides whether and when each one runs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun homePolicyScreen(
    viewModel: HomePolicyViewModel,
    protectedContentPromptManager: AuthGate,
    onNativePayBill: () -> Unit,
    onNativeViewAndManageBill: () -> Unit,
    onPhoneNumber: (String) -> Unit,
    onBack: () -> Unit,
) {
    // Remembered so the same scaffold state survives recomposition.
    val scaffoldState = remember { ScaffoldState() }
    // Read once per composition, unlike the flows below, so later changes to this property are not
    // observed here.
    val policyItem = viewModel.policyItem
    // Each collectAsState turns a view-model flow into Compose state, so a new emission recomposes
    // the content lambda with the new values.
    val policyDetail = viewModel.policyFlow.collectAsState()
    val paymentStatus = viewModel.paymentDisplayFlow.collectAsState()
    val suppressCoverage = viewModel.suppressCoverageFlow.collectAsState()
    val claimPhone = viewModel.insuranceClaimPhone
    val canMakePayment = viewModel.canMakePaymentState.collectAsState()
    // Called before the scaffold on every composition; the gate is given onBack as its exit path.
    protectedContentPromptManager.ProtectedContentGate(onBack)
    // Sends ViewStartEvent whenever the ON_START lifecycle event is observed, so returning to the
    // screen triggers it again, not just the first launch.
    OnLifecycleEvent(Lifecycle.Event.ON_START) {
        viewModel.handleEvent(HomePolicyEvent.ViewStartEvent)
    }
    // The bottom bar is hidden, and the back arrow goes through BackEvent instead of calling
    // onBack directly.
    DebugScreenWithAppBarTitle(
        topBar = {
            TitleBar(
                title = stringResource(StringIds.INSURANCE_HOME_TITLE),
                onBack = { viewModel.handleEvent(HomePolicyEvent.BackEvent(onBack)) },
            )
        },
        scaffoldState = scaffoldState,
        viewModel = viewModel,
        showBottomBar = false,
        content = {
            policyDetailScaffold(
                policyItem = policyItem,
                policyDetail = policyDetail.value,
                paymentStatus = paymentStatus.value,
                isLoading = canMakePayment.value,
                canMakePayment = suppressCoverage.value,
                claimPhone,
                onNativePayBill = onNativePayBill,
                onNativeViewAndManageBill = onNativeViewAndManageBill,
                onPhoneNumber = onPhoneNumber,
                onEvent = viewModel::handleEvent
            )
        }
    )
}

/**
 * Builds the scrolling list. A null policyDetail still gives three rows: the header card, the
 * download text and the trailing spacer.
 */
@Composable
private fun policyDetailScaffold(
    policyItem: PolicyItem,
    policyDetail: PolicyDetail?,
    paymentStatus: PaymentStatus?,
    isLoading: Boolean,
    canMakePayment: Boolean?,
    insurancePhone: String?,
    onNativePayBill: () -> Unit,
    onNativeViewAndManageBill: () -> Unit,
    onPhoneNumber: (String) -> Unit,
    onEvent: (HomePolicyEvent) -> Unit,
) {
    // The composition must be hosted in an AppCompatActivity or this cast throws; the activity is
    // carried inside MakePaymentEvent.
    val context = LocalContext.current as AppCompatActivity
    // Test tag policy_detail marks the list root for UI tests.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(ThemeColors.policy_background))
            .testTag("policy_detail"),
        state = rememberLazyListState(),
    ) {
        // The header card needs only policyItem, so it shows before the detail flow has produced a
        // value.
        item {
            PolicyItemCard(policyItem = policyItem, productLogo = painterResource(DrawableRes.INSURANCE_LOGO), lobLabel = stringResource(StringIds.POLICY_NUMBER_LABEL))
        }
        // Effective-date block, spacer and divider sit in one lazy item, so they scroll and
        // recycle as a unit.
        policyDetail?.let {
            item {
                PolicyEffectiveDateStart(interestTypeName = it.interestType, policyStatus = it.policyStatus)
                Spacer(modifier = Modifier.padding(bottom = 16.dp))
                AcquaDivider()
            }
        }
        // The location row is skipped when there is no detail or the detail has no address.
        policyDetail?.policyAddress?.let {
            item { PolicyLocationStart(address = it) }
        }

        // Bill and auto-pay rows exist only when the policy has a payment; auto-pay is nested
        // because it is read from the same bill.
        policyDetail?.payment?.let { bill ->
            item {
                // The click builds MakePaymentEvent with both bill callbacks and the activity,
                // leaving the choice between paying and managing to the event handler.
                PolicyCurrentBill(payment = bill, status = paymentStatus, paymentDue = isLoading, onClick = { onEvent(HomePolicyEvent.MakePaymentEvent(onNativePayBill = onNativePayBill, onNativeViewAndManageBill = onNativeViewAndManageBill, context)) })
            }
            bill.autoPayDetails?.let { autoPayInfo ->
                item {
                    AutoPayInfoAction(autoPayDetails = autoPayInfo)
                }
            }
        }
        // Needs both lists non-empty. A null detail makes both safe calls null, which
        // isNullOrEmpty counts as empty, so the value is false. Example: two property coverages
        // and no liability coverages give false.
        val hasCoverages = !policyDetail?.propertyCoverageBenefits.isNullOrEmpty() && !policyDetail?.liabilityCoverageBenefits.isNullOrEmpty()
        // The three-valued flag selects the block: true with both lists shows the claims phone
        // row, false shows the coverage sections, and null shows neither.
        if (canMakePayment == true && hasCoverages) {
            item {
                // Tapping sends CallClaimsEvent carrying onPhoneNumber rather than dialing here.
                ClaimPhoneNumber(phoneNumber = insurancePhone!!, onClick = { onEvent(HomePolicyEvent.CallClaimsEvent(onPhoneNumber)) })
                Spacer(modifier = Modifier.height(16.dp))
                AcquaDivider()
            }
        } else if (canMakePayment == false) {
            // The property section also reads homePolicyDeductibles, so it is built inside this
            // null check. The liability section below is gated only by its own list.
            if (policyDetail != null) {
                policyDetail.propertyCoverageBenefits?.let { propertyCoverageBenefits ->
                    item {
                        PropertyCoveragesSection(propertyCoverages = propertyCoverageBenefits, deductibles = policyDetail.homePolicyDeductibles)
                    }
                }
            }
            policyDetail?.liabilityCoverageBenefits?.let { liabilityCoverageBenefits ->
                item {
                    LiabilityCoveragesSection(liabilityCoverages = liabilityCoverageBenefits)
                }
            }
        }


        // Other-party rows appear regardless of the coverage flag, whenever otherPartyInfo is
        // non-null.
        policyDetail?.otherPartyInfo?.let { otherPartyInfo ->
            item {
                OtherPartyInfoScreen(otherPartyCoverages = otherPartyInfo)
            }
        }
        // The download notice and the closing spacer are always the last two rows.
        item {
            Text(
                text = stringResource(StringIds.DOWNLOAD_APP_FOR_INSURANCE_TEXT),
                modifier = Modifier.padding(16.dp),
                style = bodySmallTextStyle(colorResource(ThemeColors.a11y_info)),
            )
        }
        item {
            Spacer(modifier = Modifier.size(16.dp))
        }
    }
}

/**
 * Address card: title with icon, a merged text block and a divider.
 */
@Composable
private fun PolicyLocationStart(
    address: Address,
) {
    TitleWithImage(DrawableRes.HOME_OUTLINE, stringResource(StringIds.POLICY_LOCATION_INFO))
    // mergeDescendants makes accessibility services read the street and the city line as one node.
    Column(
        modifier = Modifier
            .padding(16.dp)
            .testTag("address")
            .semantics(mergeDescendants = true) {}
    ) {
        // A null street omits its line entirely instead of showing an empty one.
        address.street?.let {
            Text(
                text = it,
                modifier = Modifier.testTag("street"),
                style = bodyMediumTextStyle(colorResource(ThemeColors.a11y_info))
            )
        }
        // Each null part becomes an empty string while the separators stay. Example: city, state
        // and zip all null give a comma followed by two spaces.
        Text(
            text = "${address.city ?: ""}, ${address.state ?: ""} ${address.zip ?: ""}",
            modifier = Modifier.testTag("city_state_zip"),
            style = bodyMediumTextStyle(colorResource(ThemeColors.a11y_info))
        )
    }
    AcquaDivider()
}


/**
 * Lists each liability coverage as a label and a formatted value under one title.
 */
@Composable
private fun LiabilityCoveragesSection(
    liabilityCoverages: List<LiabilityCoverage>,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        TitleWithImage(DrawableRes.LIABILITY_ICON, stringResource(StringIds.LIABILITY_COVERAGES_TITLE))
        Column(
            modifier = Modifier
                .padding(16.dp)
        ) {
            // The limit and the frequency fill FORMAT_LIABILITY; a null frequency becomes an empty
            // string and a null description an empty label. Every row shares the test tag
            // liability_coverage.
            liabilityCoverages.forEach { coverage ->
                LabeledValueComposable(
                    label = coverage.coverageDescription.orEmpty(),
                    value = stringResource(
                        StringIds.FORMAT_LIABILITY,
                        coverage.limit, coverage.frequency.orEmpty()
                    ),
                    modifier = Modifier.testTag("liability_coverage")
                )
            }
        }
    }
    AcquaDivider()
}

/**
 * Lists the other parties on the policy; the test tags name them mortgagee and loan.
 */
@Composable
private fun OtherPartyInfoScreen(
    otherPartyCoverages: List<OtherPartyCoverage>,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        TitleWithImage(DrawableRes.OTHER_PARTY_ICON, stringResource(StringIds.OTHER_PARTY_INFO))
        // Only horizontal and bottom padding here, because each entry adds its own 16dp top
        // padding.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 16.dp)
        ) {
            // For each entry, the name, street and city merge into one accessibility node,
            // followed by loan number and loan type rows. Any null field shows as empty text.
            otherPartyCoverages.forEach { item ->
                Column(modifier = Modifier.padding(top = 16.dp).semantics(mergeDescendants = true) {}) {
                    Text(text = item.name.orEmpty(), modifier = Modifier.testTag("mortgagee_name"), style = bodyLargeTextStyle(colorResource(ThemeColors.a11y_info)))
                    Text(text = item.address?.street.orEmpty(), modifier = Modifier.testTag("mortgagee_street"), style = bodyLargeTextStyle(colorResource(ThemeColors.a11y_info)))
                    Text(text = item.address?.city.orEmpty(), modifier = Modifier.testTag("mortgagee_city"), style = bodyLargeTextStyle(colorResource(ThemeColors.a11y_info)))
                }
                Spacer(modifier = Modifier.height(8.dp))
                LabeledValueComposable(label = stringResource(StringIds.MORTGAGEE_LOAN_NUMBER), value = item.loanNumber.orEmpty(), modifier = Modifier.testTag("loan_number"))
                LabeledValueComposable(label = stringResource(StringIds.MORTGAGEE_LOAN_TYPE), value = item.type.orEmpty(), modifier = Modifier.testTag("loan_type"))
            }
        }
    }
    AcquaDivider()
}

/**
 * Property coverages, then the deductibles block, then the footer when any coverage is a
 * percentage.
 */
@Composable
private fun PropertyCoveragesSection(
    propertyCoverages: List<PropertyCoverage>,
    deductibles: HomePolicyDeductibles,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
    ) {
        TitleWithImage(DrawableRes.WIDE_COVERAGE_ICON, stringResource(StringIds.PROPERTY_COVERAGES_TITLE))
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp)
        ) {
            // isPercentage selects the format string that amount is put into. Every row shares the
            // test tag deductible.
            propertyCoverages.forEach { coverage ->
                LabeledValueComposable(
                    label = coverage.benefit.orEmpty(),
                    value = stringResource(
                        if (coverage.isPercentage) StringIds.FORMAT_DEDUCTIBLE else StringIds.FORMAT_PROPERTY_DEDUCTIBLE,
                        coverage.amount
                    ),
                    modifier = Modifier.testTag("deductible")
                )
            }
            // Deductibles sit inside the same padded column, so they line up with the coverage
            // rows above.
            WindAndHailDeductibles(deductibles = deductibles)
        }
        // The footer appears once, however many rows match. Example: three coverages with one
        // percentage row show one footer.
        if (propertyCoverages.any { it.isPercentage }) {
            PropertyCoverageFooter()
        }
    }
    AcquaDivider()
}

/**
 * Centered note in a rounded pill, 40dp tall and full width inside 8dp outer padding.
 */
@Composable
private fun PropertyCoverageFooter() {
    // height comes after roundedBackground in the chain, yet the painted pill is still 40dp tall,
    // since the background is drawn at the size these later modifiers set.
    Box(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth()
            .roundedBackground(colorResource(SharedColors.a11y_background_dark), 70.dp)
            .height(40.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(StringIds.PROPERTY_COVERAGE_FOOTER),
            textAlign = TextAlign.Center,
            style = labelMediumTextStyle(colorResource(ThemeColors.a11y_info)),
        )
    }
}

/**
 * Deductibles title over an indented column of three labeled values.
 */
@Composable
private fun WindAndHailDeductibles(deductibles: HomePolicyDeductibles) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Text(
            text = stringResource(StringIds.DEDUCTIBLES_TITLE),
            modifier = Modifier
                .padding(vertical = 4.dp),
            style = bodyMediumBoldTextStyle(colorResource(ThemeColors.a11y_info))
        )
        Column(
            modifier = Modifier
                .padding(start = 16.dp)
                .fillMaxWidth()
        ) {
            // Only the wind and hail label comes from the policy data, defaulting to empty; the
            // named-storm and other-perils labels come from string resources.
            LabeledOptionalValue(label = deductibles.windHailLabel.orEmpty(), value = deductibles.windHail, modifier = Modifier.testTag("wind_hail"))
            LabeledOptionalValue(stringResource(StringIds.NAMED_PERIL_WIND_HAIL), deductibles.namedStorm, modifier = Modifier.testTag("named_storm"))
            LabeledOptionalValue(stringResource(StringIds.OTHER_PERILS_DEDUCTIBLE), deductibles.otherPerils, modifier = Modifier.testTag("other_perils"))
        }
    }
}

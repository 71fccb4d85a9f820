/*
 * Shows the coverage details of one vehicle on an auto policy as a Compose screen.
 * PolicyCoverageScreen gives the view model the policy number and vehicle id, then collects its
 * vehicle-coverage and open-claims flows. It asks for a Load at each ON_START and hands the
 * collected values to CoverageList. CoverageList builds a lazy list and uses CoverageItem to
 * format each coverage. Back and phone taps are sent to the view model as events through
 * handleEvent instead of being handled here.
 */
package com.jalrazo.calif.insurance.ui.policy.auto

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import unnamed.ColorTokens
import unnamed.CoverageEntry
import unnamed.ScreenScaffold as DebugScreen
import unnamed.OnLifecycleEvent
import unnamed.PhoneLinkButton
import unnamed.PolicyDetail
import unnamed.AuthGate as ProtectedContentPromptManager
import unnamed.ScaffoldState
import unnamed.SectionDivider
import unnamed.StringIds
import unnamed.StyledText
import unnamed.TitleBar
import unnamed.collectFlowAsState
import unnamed.createMediumBodyStyle
import unnamed.formattedResourceText
import unnamed.resourceText
import unnamed.showLabeledValue
import unnamed.themeColor

@Composable
private fun CoverageItem(coverage: CoverageEntry) {
    val title = coverage.title ?: ""
    val testTagModifier = Modifier.testTag("coverage")
    Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)) {
        // The branches are checked in order and the first match wins. A null amounts list fails
        // all three size checks, since null never equals a number and falls back to 0 in the range
        // check, so only such a coverage reaches the description branch. If that description is
        // also empty, nothing is drawn. For example, amounts [500.0, 100.0] render as the range
        // 100.0 to 500.0.
        when {
            // No amounts: only state whether the coverage is included
            coverage.amounts?.size == 0 -> showLabeledValue(
                title,
                resourceText(if (coverage.isIncluded) StringIds.coverageIncluded else StringIds.coverageNotIncluded),
                testTagModifier
            )
            // A single amount is paired with firstAmountLabel, and a missing label becomes an
            // empty string.
            coverage.amounts?.size == 1 -> showLabeledValue(
                title,
                formattedResourceText(
                    StringIds.singleAmountFormat,
                    coverage.amounts?.firstOrNull() ?: 0.0,
                    coverage.firstAmountLabel ?: ""
                ),
                testTagModifier
            )
            // Two or more amounts are shown as a range from the lowest to the highest
            (coverage.amounts?.size ?: 0) >= 2 -> showLabeledValue(
                title,
                formattedResourceText(
                    StringIds.amountRangeFormat,
                    coverage.amounts?.minOrNull() ?: 0.0,
                    coverage.firstAmountLabel ?: "",
                    coverage.amounts?.maxOrNull() ?: 0.0,
                    coverage.secondAmountLabel ?: ""
                ),
                testTagModifier
            )
            !coverage.description.isNullOrEmpty() -> showLabeledValue(
                coverage.title ?: "",
                coverage.description ?: "",
                testTagModifier
            )
        }
    }
}

/**
 * A null openClaimsState draws neither the phone link nor the coverages, so only the spacers and
 * the VIN row appear. The same happens when the flag is true but there are no coverages.
 */
@Composable
private fun CoverageList(
    policyDetail: PolicyDetail?,
    openClaimsState: Boolean?,
    insuranceClaimPhone: String?,
    onPhoneNumber: (String) -> Unit,
    onEvent: (AutoPolicyCoverageEvent) -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(themeColor(ColorTokens.listBackground))
            .testTag("policy_coverage"),
        state = rememberLazyListState()
    ) {
        item {
            Spacer(Modifier.height(16.dp))
        }
        if (policyDetail != null) {
            // Copying vin into a local lets Kotlin smart-cast it to non-null inside the item
            // lambda.
            val vin = policyDetail.vin
            if (vin != null) {
                item {
                    StyledText(
                        text = formattedResourceText(StringIds.vinFormat, vin),
                        modifier = Modifier.padding(16.dp).testTag("vin"),
                        style = createMediumBodyStyle(themeColor(ColorTokens.vinText))
                    )
                    SectionDivider()
                }
            }
        }
        // When the flag is set, a phone link replaces the coverage details
        if (openClaimsState == true && policyDetail != null && policyDetail.coverages?.isNotEmpty() == true) {
            // With no claim phone number, this branch adds nothing between the outer spacers.
            if (insuranceClaimPhone != null) {
                item {
                    Spacer(Modifier.height(16.dp))
                    PhoneLinkButton(insuranceClaimPhone) {
                        // The tap goes through onEvent with onPhoneNumber packed inside the event,
                        // so the view model decides whether and when the number is dialled.
                        onEvent(AutoPolicyCoverageEvent.CallPhone(onPhoneNumber))
                    }
                    Spacer(Modifier.height(16.dp))
                }
            }
        } else if (openClaimsState == false) {
            item {
                SectionDivider()
            }
            // Each coverage becomes its own lazy item. A null coverages list leaves just the two
            // dividers.
            policyDetail?.coverages?.forEach { coverage ->
                item {
                    CoverageItem(coverage)
                }
            }
            item {
                SectionDivider()
            }
        }
        item {
            Spacer(Modifier.height(16.dp))
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PolicyCoverageScreen(
    viewModel: AutoPolicyCoverageViewModel,
    policyNumber: String,
    vehicleId: String,
    protectedContentPromptManager: ProtectedContentPromptManager,
    onPhoneNumber: (String) -> Unit,
    onBack: () -> Unit
) {
    // remember keeps the same ScaffoldState across recompositions.
    val scaffoldState = remember { ScaffoldState() }
    // These assignments run on every recomposition, so the view model always holds the ids from
    // the latest call before Load is sent.
    viewModel.policyNumber = policyNumber
    viewModel.vehicleId = vehicleId

    val policyDetailState = collectFlowAsState(viewModel.vehicleCoverageFlow)

    val openClaimsState = collectFlowAsState(viewModel.openClaimsFlow)

    val insuranceClaimPhone = viewModel.insuranceClaimPhone
    protectedContentPromptManager.ProtectedContentGate(onBack)
    // Load is sent at every ON_START, so coming back to the screen loads the data again.
    OnLifecycleEvent(Lifecycle.Event.ON_START) {
        viewModel.handleEvent(AutoPolicyCoverageEvent.Load)
    }

    // The title is rebuilt from year, make and model each time the policy detail flow emits.
    DebugScreen(
        topBar = {
            TitleBar(
                title = "${policyDetailState.value?.year} ${policyDetailState.value?.make} ${policyDetailState.value?.model}",
                onBack = { viewModel.handleEvent(AutoPolicyCoverageEvent.Callback(onBack)) }
            )
        },
        scaffoldState = scaffoldState,
        viewModel = viewModel,
        isLoading = false,
        content = {
            CoverageList(
                policyDetailState.value,
                openClaimsState.value,
                insuranceClaimPhone,
                onPhoneNumber,
                viewModel::handleEvent
            )
        }
    )
}

/*
 * Renders the membership landing screen in Compose from four state flows exposed by
 * MembershipLandingViewModel: member info, billing status, cards and blade links.
 * MembershipLanding collects those states and passes plain values and callbacks down to private
 * renderers, so none of them touch the view model. Every user action goes back as a
 * MembershipLandingEvent through the view model's onEvent, carrying the navigation callback it
 * needs. The billing area shows exactly one label chosen by a fixed order of checks. Blade
 * sections and the cards row appear only when their data has something to show.
 */
package com.jalrazo.calif.insurance.ui.membership

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import unnamed.BaseBlueDividerView
import unnamed.BaseDivider
import unnamed.BaseScrollableView
import unnamed.BladeItem
import unnamed.BrandLogo
import unnamed.CardModel
import unnamed.ColorTokens
import unnamed.CommonDrawableIds
import unnamed.CommonStringIds
import unnamed.DateUtils
import unnamed.DebugScreen
import unnamed.DetailedListItem
import unnamed.DrawableIds
import unnamed.DrawerTopAppBarContent
import unnamed.InfoCard
import unnamed.MemberInfo
import unnamed.MessageWithIcon
import unnamed.NavigationHelper
import unnamed.Payment
import unnamed.Result2
import unnamed.ScaffoldState
import unnamed.StringIds
import unnamed.StringUtils
import unnamed.TextWithAction
import unnamed.TextWithOptionalIcon
import unnamed.TitledLazyRow
import unnamed.onLifecycle
import unnamed.renderAmountLabel
import unnamed.renderAmountWithSubtitle
import unnamed.renderButtonWithModifier
import unnamed.renderDoubleLabel
import unnamed.renderErrorLabel
import unnamed.renderLabeledButton
import unnamed.renderPlaceholderLabel
import unnamed.renderPriceLabel
import unnamed.withDescription

@Composable
fun MembershipLanding(
    viewModel: MembershipLandingViewModel,
    navigationHelper: NavigationHelper,
    bottomBar: @Composable () -> Unit,
    openDrawer: () -> Unit,
    onMyCards: @Composable () -> Unit,
    onNativeViewAndManageBill: () -> Unit,
    onWebView: (BladeItem?) -> Unit
) {
    // Each new emission recomposes only the readers of that value; a null state is passed through
    // unchanged, and the renderers below draw nothing for it.
    val membershipForBenefitsState by viewModel.membershipState.collectAsState()
    val membershipForBillingStatusState by viewModel.billingStatusState.collectAsState()
    val membershipLandingState by viewModel.cardsState.collectAsState()
    val blades by viewModel.bladesState.collectAsState()

    // remember keeps the same ScaffoldState across recompositions, so DebugScreen is not handed a
    // fresh state on each one.
    val scaffoldState = remember { ScaffoldState() }
    val mainContext = LocalContext.current as AppCompatActivity

    // The view model receives ViewStartEvent through onLifecycle for the ON_START event, which can
    // happen more than once while the screen stays composed.
    onLifecycle(
        event = Lifecycle.Event.ON_START,
        onChange = {
            viewModel.onEvent(MembershipLandingEvent.ViewStartEvent)
        }
    )
    DebugScreen(
        topBarContent = {
            DrawerTopAppBarContent(
                title = stringResource(CommonStringIds.membershipTitle),
                openDrawer = openDrawer
            )
        },
        bottomNavigation = bottomBar,
        currentScaffoldState = scaffoldState,
        viewModel = viewModel,
        customTopBar = false
    ){
        // Passing the bound reference viewModel::onEvent lets the renderers send events without
        // holding the view model itself.
        renderLanding(
            membershipForBenefitsState = membershipForBenefitsState,
            membershipForBillingStatusState = membershipForBillingStatusState,
            membershipLandingState = membershipLandingState,
            blades = blades,
            onMyCards = onMyCards,
            onNativeViewAndManageBill = onNativeViewAndManageBill,
            onWebView = onWebView,
            onEvent = viewModel::onEvent
        )
    }

}

// Scrollable body: membership details, billing status and blade sections, followed by the cards row.
@Composable
private fun renderLanding(
    membershipForBenefitsState: Result2<MemberInfo>?,
    membershipForBillingStatusState: Result2<Payment>?,
    membershipLandingState: Result2<List<CardModel>>?,
    blades: Map<MembershipLandingViewModel.BladeSection, List<BladeItem>>,
    onMyCards: @Composable () -> Unit,
    onNativeViewAndManageBill: () -> Unit,
    onWebView: (BladeItem?) -> Unit,
    onEvent: (MembershipLandingEvent) -> Unit
) {
    BaseScrollableView(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
    ) {
        // Membership details, billing status, the card link and the four blade sections share one
        // background block in this fixed order; a blade key missing from the map gives null, which
        // renderBladeSections treats like an empty list.
        BaseBlueDividerView(
            modifier = Modifier
                .background(colorResource(ColorTokens.sectionBackground))
                .fillMaxWidth()
                .padding(16.dp),
            content = {
                renderMembershipContent(membershipForBenefitsState = membershipForBenefitsState)
                renderActionButtons(
                    membershipForBillingStatusState,
                    onNativeViewAndManageBill = onNativeViewAndManageBill,
                    onEvent = onEvent
                )
                TextWithOptionalIcon(
                    text = stringResource(StringIds.viewMembershipCard),
                    modifier = Modifier.testTag("view_membership_card_cta"),
                    onClick = {
                        onEvent(MembershipLandingEvent.ViewMyCardsEvent(onMyCards))
                    }
                )
                renderBladeSections(
                    data = blades[MembershipLandingViewModel.BladeSection.MANAGE_MEMBERSHIP],
                    title = StringIds.manageMembershipTitle,
                    onWebView = onWebView,
                    onEvent = onEvent
                )
                renderBladeSections(
                    data = blades[MembershipLandingViewModel.BladeSection.MANAGE_BILLING],
                    title = StringIds.manageBillingTitle,
                    onWebView = onWebView,
                    onEvent = onEvent
                )
                renderBladeSections(
                    data = blades[MembershipLandingViewModel.BladeSection.MANAGE_MY_PROFILE],
                    title = StringIds.manageMyProfileTitle,
                    onWebView = onWebView,
                    onEvent = onEvent
                )
                renderBladeSections(
                    data = blades[MembershipLandingViewModel.BladeSection.COMMUNICATION_PREFERENCE],
                    title = StringIds.communicationPreferenceTitle,
                    onWebView = onWebView,
                    onEvent = onEvent
                )
            })
        // The cards row sits outside the block above, so it gets its own background and vertical
        // padding.
        renderBladeDividers(
            membershipLandingState = membershipLandingState,
            onWebView = onWebView,
            onEvent = onEvent
        )
    }
}

@Composable
fun renderBladeDividers(
    membershipLandingState: Result2<List<CardModel>>?,
    onWebView: (BladeItem?) -> Unit,
    onEvent: (MembershipLandingEvent) -> Unit
){
    // The safe cast turns null, Error or any other non-Success state into null, so the row is
    // drawn only for a Success holding at least one card.
    val data = (membershipLandingState as? Result2.Success<List<CardModel>>)?.value
    if(data != null) {
        if(data.isNotEmpty()){
            // Tapping a card sends NavigateToWebPageEvent with that card and onWebView, and the
            // view model decides whether to call it.
            BaseBlueDividerView(
                modifier = Modifier
                    .background(colorResource(ColorTokens.sectionBackground))
                    .fillMaxWidth()
                    .padding(top = 24.dp, bottom = 24.dp),
                content = {
                    TitledLazyRow(
                        title = stringResource(StringIds.cardsTitle),
                        items = data,
                        content = { _, cardInfo, modifier ->
                            InfoCard(
                                modifier = modifier,
                                contentPadding = PaddingValues(top = 8.dp),
                                cards = cardInfo,
                                onClick = {
                                    onEvent(MembershipLandingEvent.NavigateToWebPageEvent(cardInfo, onWebView))
                                },
                            )
                        })
                })

        }
    }
}

@Composable
private fun renderBladeSections(
    data: List<BladeItem>?,
    title: Int,
    onWebView: (BladeItem?) -> Unit,
    onEvent: (MembershipLandingEvent) -> Unit
){
    // sortedBy orders by ascending priority and is stable, so items with equal priority keep their
    // incoming order.
    val listData = data?.sortedBy { it.priority }
    val endPointData = listData?.filter { it.endpoint != null }
    // The section title is drawn only when at least one item has a non-null endpoint; a null or
    // empty list draws nothing.
    if(!endPointData.isNullOrEmpty()){
        TextWithOptionalIcon(text = stringResource(title))
        listData?.forEach { item ->
            if (item.endpoint?.endPointUrl != null) {
                TextWithAction(
                    text = item.endpoint.description, modifier = Modifier
                        .testTag("membership_section_cta")
                        , onTapAction = {
                        onEvent(MembershipLandingEvent.NavigateToWebPageEvent(item, onWebView))
                    }
                )
            }
        }
    }
}

@Composable
private fun renderMembershipContent(
    membershipForBenefitsState: Result2<MemberInfo>?
) {
    // A null state, or any state other than Success or Error, draws nothing here.
    membershipForBenefitsState?.let {
        when (it) {
            is Result2.Success<MemberInfo> -> {
                renderMembershipNumber(membership = it.value)
                // Member details are an extra block shown only when the loaded MemberInfo sets
                // showMemberDetails.
                if ((it.value).showMemberDetails) {
                    renderMemberDetails(memberDetails = it.value)
                }
            }
            is Result2.Error -> renderErrorState()
        }
    }
}

@Composable
private fun renderMemberDetails(memberDetails: MemberInfo) {
    BaseDivider()
    // The first subtitle line is the primary label followed by the first primary member's full
    // name, or by an empty name if no member is primary. For example, members [Ana Ruiz (primary),
    // Ben Ruiz, Cy Ruiz] give "primary label Ana Ruiz" and then "other label Ben Ruiz, Cy Ruiz".
    DetailedListItem(
        icon = CommonDrawableIds.memberDetailsIcon,
        title = stringResource(StringIds.memberDetailsTitle),
        subtitle = arrayListOf(stringResource(StringIds.primaryMemberLabel) + " ${memberDetails.members.find { it.primary }
            ?.let { "${it.firstName} ${it.lastName}" } ?: ""}")
            .apply {
                // all{ primary }.not() is true only when at least one member is not primary; for
                // an empty members list all() returns true, so no second line is added.
                if (memberDetails.members.all { it.primary }.not()) {
                    add(stringResource(StringIds.otherMembersLabel) + " ${memberDetails.members
                        .filter { it.primary.not() }
                        .joinToString(", ") { "${it.firstName} ${it.lastName}" }}")
                }
            }
    )
}

@Composable
private fun renderActionButtons(
    membershipForBillingStatusState: Result2<Payment>?,
    onNativeViewAndManageBill: () -> Unit,
    onEvent: (MembershipLandingEvent) -> Unit
){
    // The cast throws if the hosting context is not an AppCompatActivity; the activity travels
    // inside ViewAndManageBillEvent.
    val context = LocalContext.current as AppCompatActivity
    BaseDivider()
    // When billing status is null, only the divider is drawn.
    if (membershipForBillingStatusState != null) {
        // defPastDate is the formatted due date, and is null unless the state is Success and a due
        // date is present.
        val defPastDate = (membershipForBillingStatusState as? Result2.Success<Payment>)?.value
            ?.paymentDueSummary?.dueDate?.let {
                DateUtils.formatIsoToSlash(it)
            }
        // The past-due and payment-due buttons both use this handler.
        val onClick = {

            onEvent(MembershipLandingEvent.ViewAndManageBillEvent(onNativeViewAndManageBill, context))

        }
        val payment = (membershipForBillingStatusState as? Result2.Success<Payment>)?.value
        // An Error shows the error label; any other non-Success state shows the placeholder.
        if (membershipForBillingStatusState is Result2.Error) {
            renderErrorLabel()
        } else if (payment == null) {
            renderPlaceholderLabel()
        } else {
            payment.let {
                // Branches are checked in order and the first match wins, with missing amounts
                // counted as 0.0. For example, in-transit 20.0 and scheduled 50.0 show only the
                // in-transit label. With nothing in transit, scheduled 50.0 and autopay on, the
                // amount is shown with the due date, not the scheduled date.
                when {
                    (it.paymentInTransit?.amount ?: 0.0) > 0.0 -> {
                        // The !! cannot fail here, because the branch condition needed a non-null
                        // paymentInTransit with a positive amount.
                        renderAmountLabel(it.paymentInTransit!!.amount, DateUtils.formatIsoToSlash(it.paymentInTransit?.dateString))
                    }
                    (it.scheduledPayment?.amount ?: 0.0) > 0.0 && it.autoPayDetails?.isEnrolledInAutoPay == true -> {
                        renderAmountWithSubtitle(it.scheduledPayment!!.amount, defPastDate)
                    }
                    (it.scheduledPayment?.amount ?: 0.0) > 0.0 -> {
                        // A scheduled payment without autopay shows its own formatted payment
                        // date.
                        renderPriceLabel(
                            price = it.scheduledPayment!!.amount,
                            date = DateUtils.formatIsoToSlash(it.scheduledPayment!!.paymentDate)
                        )
                    }
                    // Autopay with no positive scheduled amount shows the balance, or 0.0 when
                    // there is no due summary.
                    it.autoPayDetails?.isEnrolledInAutoPay == true -> {
                        renderDoubleLabel(it.paymentDueSummary?.balanceAmount ?: 0.0)
                    }

                    // A past-due check comes before the positive-balance check, so a past-due
                    // balance gets the past_due_cta button; a null isPastDue counts as false.
                    it.paymentDueSummary?.isPastDue ?: false -> {
                        renderLabeledButton(
                            modifier = Modifier.testTag("past_due_cta"),
                            amount = it.paymentDueSummary!!.balanceAmount,
                            pastDate = defPastDate,
                            onClick = onClick
                        )
                    }
                    (it.paymentDueSummary?.balanceAmount ?: 0.0) > 0.0 -> {
                        // This branch is reached only for a positive balance that is not past due
                        // and not on autopay.
                        renderButtonWithModifier(
                            modifier = Modifier.testTag("payment_due_cta"),
                            amount = it.paymentDueSummary!!.balanceAmount,
                            pastDate = defPastDate,
                            onClick = onClick
                        )
                    }
                    else -> {
                        // This is reached when no amount is positive, autopay is off and the bill
                        // is not past due.
                        renderPlaceholderLabel()
                    }
                }
            }
        }
    }
}

@Composable
private fun renderMembershipNumber(membership: MemberInfo) {
    val content = stringResource(StringIds.membershipNumberDescription)
    // BrandLogo is drawn only when a pending benefit exists, receiving the benefit's level and
    // effective date.
    membership.pendingBenefit?.let { benefit ->
        BrandLogo(
            price = benefit.level,
            date = benefit.effectiveDate
        )
    }
    BaseDivider()
    // The visible subtitle uses the formatted member number and member-since date, while
    // withDescription receives the description string and the raw memberNumber.
    DetailedListItem(
        icon = DrawableIds.membershipIcon,
        title = membership.name,
        subtitle = arrayListOf(
            "${stringResource(StringIds.membershipNumberLabel)} ${StringUtils.formatMembershipNumber(membership.memberNumber)}",
            "${stringResource(StringIds.memberSinceLabel)} ${DateUtils.formatIsoToSlash(membership.memberSince)}"
        ),
        modifier = Modifier
            .withDescription(LocalContext.current, content, membership.memberNumber)
            .testTag("membership_number")
    )
}

@Composable
private fun renderErrorState() {
    BaseDivider()
    // The error state draws a divider and then the message, matching the divider-then-content
    // layout of the success path.
    MessageWithIcon(
        message = stringResource(StringIds.membershipErrorMessage),
    )
}

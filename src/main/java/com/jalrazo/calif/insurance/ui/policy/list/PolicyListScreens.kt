/*
 * Builds the policy task list screen in Jetpack Compose. PolicyTaskListScreen collects the view
 * model's flows, turns them into plain values and passes them to PolicyTaskListBody. The body
 * stacks the header, questionnaire reminder, cards row, quick actions, policy management card and
 * optional task list in one LazyColumn. Each section decides for itself whether to draw anything,
 * mostly from PolicyFlags, and taps never navigate directly: they wrap the navigation callbacks,
 * and often the hosting activity, into a PolicyEvent passed to onEvent, which the screen wires to
 * viewModel.handleEvent. A Refresh event is sent on each ON_START so the state reloads whenever
 * the screen returns to view.
 */
package com.jalrazo.calif.insurance.ui.policy.list

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import unnamed.WalletButton as AddToGoogleWalletButton
import unnamed.ScreenScaffold as AppScaffold
import unnamed.AppTopBar
import unnamed.BladeItem
import unnamed.CardWalletInfo
import unnamed.ThemedCard as ContentCard
import unnamed.R as CoreR
import unnamed.ListDivider
import unnamed.OutlinedActionButton
import unnamed.Payment
import unnamed.PaymentState
import unnamed.PolicyFlags
import unnamed.PolicyItem
import unnamed.PolicySummaryCard
import unnamed.QuestionnaireInfo as QuestionnaireReminder
import unnamed.QuickActionGrid
import unnamed.R
import unnamed.ReminderBanner
import unnamed.MessageHostState as SnackbarState
import unnamed.Tile
import unnamed.bodyTextStyle
import unnamed.buttonTextStyle
import unnamed.captionTextStyle
import unnamed.titleTextStyle
import unnamed.CardItem
import unnamed.Result2
import unnamed.WebViewRequest

/**
 * Card listing the policy management actions the policy allows, ordered by their id.
 */
@Composable
fun PolicyManagementSection(
    policyFlags: PolicyFlags?,
    payment: Payment?,
    onAutoPolicyDetails: (String) -> Unit,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (PolicyEvent) -> Unit,
) {
    // The `as` cast throws ClassCastException unless the composition is hosted by an
    // AppCompatActivity. The activity is then carried inside several of the events below.
    val context = LocalContext.current as AppCompatActivity
    // With no flags yet, the whole section renders nothing, not even an empty card.
    if (policyFlags != null) {
        // The list is rebuilt on every recomposition, so it always matches the current flags and
        // payment.
        val insuranceBladeItems: MutableList<BladeItem> = mutableListOf()
        // Each flag adds at most one item, and the ids, not the order of these checks, decide the
        // final order.
        if (policyFlags.canViewNativePolicyDetails) {
            insuranceBladeItems.add(
                BladeItem(
                    id = 10,
                    label = stringResource(R.string.auto_policy_details),
                    onClick = { onEvent(PolicyEvent.PolicyDetails(onAutoPolicyDetails, context)) },
                    icon = R.drawable.ic_policy
                )
            )
        }
        if (policyFlags.canViewPayments) {
            insuranceBladeItems.add(
                BladeItem(
                    id = 20,
                    label = stringResource(CoreR.string.billing_summary),
                    onClick = { onEvent(PolicyEvent.BillingSummary(false, context)) },
                    icon = R.drawable.ic_billing
                )
            )
        }
        if (policyFlags.canAddOrReplaceVehicles) {
            insuranceBladeItems.add(
                BladeItem(
                    id = 40,
                    label = stringResource(R.string.add_or_replace_vehicle),
                    onClick = { onEvent(PolicyEvent.AddOrReplaceVehicle(context, onWebView)) },
                    icon = R.drawable.ic_vehicle
                )
            )
        }
        if (policyFlags.canRemoveVehicles) {
            insuranceBladeItems.add(
                BladeItem(
                    id = 50,
                    label = stringResource(R.string.remove_vehicles),
                    onClick = { onEvent(PolicyEvent.RemoveVehicles(context, onWebView)) },
                    icon = R.drawable.ic_vehicle
                )
            )
        }
        if (policyFlags.canAddOrRemoveDriver) {
            insuranceBladeItems.add(
                BladeItem(
                    id = 60,
                    label = stringResource(R.string.add_or_remove_driver),
                    onClick = { onEvent(PolicyEvent.AddOrRemoveDriver(context)) },
                    icon = R.drawable.ic_driver
                )
            )
        }
        if (policyFlags.canChangeCoverages) {
            insuranceBladeItems.add(
                BladeItem(
                    id = 70,
                    label = stringResource(R.string.change_coverages),
                    onClick = { onEvent(PolicyEvent.ChangeCoverages(context, onWebView)) },
                    icon = R.drawable.ic_coverage
                )
            )
        }
        if (policyFlags.canChangeLoanLeaseCompany) {
            insuranceBladeItems.add(
                BladeItem(
                    id = 80,
                    label = stringResource(R.string.change_loan_or_lease_company),
                    onClick = { onEvent(PolicyEvent.ChangeLoanOrLeaseCompany(context, onWebView)) },
                    icon = R.drawable.ic_lienholder
                )
            )
        }
        if (policyFlags.canChangeMortgageCompany) {
            insuranceBladeItems.add(
                BladeItem(
                    id = 95,
                    label = stringResource(R.string.change_mortgage_company),
                    onClick = { onEvent(PolicyEvent.ChangeMortgageCompany(context)) },
                    icon = R.drawable.ic_lienholder
                )
            )
        }
        // Both branches use id 96, so exactly one auto pay item appears when this flag is set, and
        // it takes the same slot either way.
        if (policyFlags.canManageAutoPay) {
            // Only an explicit true counts as enrolled. A null payment, null auto pay details or
            // false all fall through to the enroll item, for example while the payment result is
            // not a success.
            if (payment?.autoPayDetails?.isEnrolledInAutoPay == true) {
                insuranceBladeItems.add(
                    BladeItem(
                        id = 96,
                        label = stringResource(R.string.manage_auto_pay),
                        onClick = { onEvent(PolicyEvent.ManageAutoPay(onWebView)) },
                        icon = R.drawable.ic_auto_pay
                    )
                )
            } else {
                insuranceBladeItems.add(
                    BladeItem(
                        id = 96,
                        label = stringResource(R.string.enroll_in_auto_pay),
                        onClick = { onEvent(PolicyEvent.EnrollInAutoPay(onWebView)) },
                        icon = R.drawable.ic_auto_pay
                    )
                )
            }
        }
        if (policyFlags.canViewPaperlessOptions) {
            insuranceBladeItems.add(
                BladeItem(
                    id = 97,
                    label = stringResource(R.string.manage_paperless_options),
                    onClick = { onEvent(PolicyEvent.ManagePaperlessOptions(onWebView)) },
                    icon = R.drawable.ic_paperless
                )
            )
        }
        // The checks already add items in ascending id order (10, 20, 40 and so on up to 97), so
        // this sort leaves them as they are. It keeps that order if an item is added out of
        // sequence, and sortBy is stable, so equal ids keep their insertion order.
        insuranceBladeItems.sortBy { it.id }
        // When every flag is false, the card, title and dividers are all skipped.
        if (insuranceBladeItems.isNotEmpty()) {
            ContentCard(modifier = Modifier.fillMaxWidth().padding(top = 32.dp)) {
                Text(
                    text = stringResource(R.string.manage_policy_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp)
                        .semantics { heading() },
                    style = titleTextStyle(colorResource(R.color.text_primary))
                        .merge(TextStyle(textAlign = TextAlign.Center)),
                )
                ListDivider()
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp)
                        .padding(horizontal = 16.dp)
                ) {
                    // Dividers go before every item but the first, so n items get n - 1 dividers.
                    // With four items, the second is spoken as its label followed by the position
                    // format filled with 2 and 4.
                    insuranceBladeItems.forEachIndexed { index, bladeItem ->
                        if (index > 0) {
                            ListDivider()
                        }
                        // Spoken label plus the item's position in the list
                        val semanticsDescription = bladeItem.label + " " +
                            stringResource(CoreR.string.item_position_format, index + 1, insuranceBladeItems.size)
                        // The whole row is the tap target and is exposed as a button. onClick!!
                        // throws if an item has no handler, and every item built above supplies
                        // one.
                        Row(
                            modifier = Modifier
                                .clickable { bladeItem.onClick!!.invoke() }
                                .fillMaxWidth()
                                .padding(vertical = 16.dp)
                                .semantics { role = Role.Button },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The icon is decorative (null description), so it is not spoken.
                            // icon!! throws if an item has no icon.
                            Image(
                                painter = painterResource(bladeItem.icon!!),
                                contentDescription = null,
                                modifier = Modifier.size(32.dp)
                            )
                            // The semantics description replaces the visible label for screen
                            // readers, so they hear the position as well.
                            Text(
                                text = bladeItem.label!!,
                                modifier = Modifier
                                    .padding(start = 8.dp)
                                    .semantics { contentDescription = semanticsDescription },
                                style = bodyTextStyle(colorResource(R.color.text_default)),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Gradient header holding the policy summary card with its bill actions.
 */
@Composable
private fun PolicyHeader(
    policyItem: PolicyItem,
    payment: Payment?,
    onNativePayBill: () -> Unit,
    onNativeViewAndManageBill: () -> Unit,
    onEvent: (PolicyEvent) -> Unit,
) {
    // This needs the same AppCompatActivity host as the other sections, or the cast throws.
    val context = LocalContext.current as AppCompatActivity
    // The outer box wraps to the summary card, so matchParentSize below gives the gradient the
    // card's full area.
    Box(modifier = Modifier.wrapContentSize()) {
        // The 64 dp bottom padding stops the gradient above the card's lower edge, so the lower
        // part of the card sits on the plain screen background.
        Box(
            modifier = Modifier
                .padding(bottom = 64.dp)
                .matchParentSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            colorResource(R.color.header_gradient_start),
                            colorResource(R.color.header_gradient_end)
                        )
                    )
                )
        )
        Box(modifier = Modifier.padding(horizontal = 16.dp).padding(top = 16.dp)) {
            // PayBill is given both bill callbacks and the activity, while ViewAndManageBill gets
            // only the view-and-manage callback.
            PolicySummaryCard(
                policyItem,
                payment,
                { onEvent(PolicyEvent.PayBill(onNativePayBill, onNativeViewAndManageBill, context)) },
                { onEvent(PolicyEvent.ViewAndManageBill(onNativeViewAndManageBill, context)) },
            )
        }
    }
}

/**
 * Scrollable body of the policy task list screen.
 */
@Composable
fun PolicyTaskListBody(
    policyItem: PolicyItem,
    policyFlags: PolicyFlags?,
    questionnaireReminder: QuestionnaireReminder?,
    tasks: List<*>?,
    cardWalletInfo: CardWalletInfo?,
    paymentState: PaymentState?,
    onAutoPolicyDetails: (String) -> Unit,
    onMyCards: (String, CardItem.Type?) -> Unit,
    onNativePayBill: () -> Unit,
    onNativeViewAndManageBill: () -> Unit,
    onGoogleWallet: (String) -> Unit,
    onPhoneNumber: (String) -> Unit,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (PolicyEvent) -> Unit,
) {
    // Each section is its own lazy item, and the order here is the visual order from top to
    // bottom. A section that draws nothing just leaves an empty item.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.screen_background))
    ) {
        item {
            // The payment is null unless the payment result was a success.
            PolicyHeader(policyItem, paymentState?.payment, onNativePayBill, onNativeViewAndManageBill, onEvent)
        }
        item {
            QuestionnaireReminderSection(policyFlags, questionnaireReminder, onWebView, onEvent)
        }
        item {
            PolicyCardsSection(policyFlags, cardWalletInfo, onMyCards, onGoogleWallet, onEvent)
        }
        item {
            QuickActionsSection(policyFlags, onPhoneNumber, onEvent)
        }
        item {
            PolicyManagementSection(policyFlags, paymentState?.payment, onAutoPolicyDetails, onWebView, onEvent)
        }
        // A null task list leaves the item out entirely rather than passing an empty list.
        if (tasks != null) {
            item {
                TaskListSection(tasks, policyItem, onEvent, onWebView)
            }
        }
        // This trailing space keeps the last section from ending flush with the bottom of the
        // list.
        item {
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

/**
 * Policy task list screen: collects the view model state and hosts the body in the app scaffold.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PolicyTaskListScreen(
    bottomBar: @Composable () -> Unit,
    viewModel: PolicyTaskListViewModel,
    onAutoPolicyDetails: (String) -> Unit,
    onMyCards: (String, CardItem.Type?) -> Unit,
    onNativePayBill: () -> Unit,
    onNativeViewAndManageBill: () -> Unit,
    onPhoneNumber: (String) -> Unit,
    onWebView: (WebViewRequest) -> Unit,
    onBack: () -> Unit,
) {
    // The `!!` throws if the view model has no policy item yet, so one must be set before this
    // screen is composed.
    val insurance = viewModel.policyItem!!
    // remember keeps the same snackbar state across recompositions.
    val snackbarState = remember { SnackbarState() }
    // The launcher is registered during composition, and its result is ignored. Returning from the
    // wallet flow changes nothing here except through the ON_START refresh.
    val googleWalletActivity = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { }
    )
    // Opens the given url with ACTION_VIEW and lets the system pick the handler. This lambda
    // reaches the wallet button through the body and PolicyCardsSection.
    val onGoogleWallet: (String) -> Unit = { url ->
        googleWalletActivity.launch(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
    // Each flow is collected as Compose state, so every new emission recomposes the screen with
    // the latest value.
    val policyFlags by viewModel.billingStateFlow.collectAsState()
    val tasks by viewModel.faqFlow.collectAsState()
    val questionnaireReminder by viewModel.questionnaireFlow.collectAsState()
    // The wallet state is wrapped only when it is non-null, and a null value hides the wallet
    // button.
    val cardWalletInfo = viewModel.walletSaveStateFlow.collectAsState().value?.let { CardWalletInfo(it) }
    // Only a Result2.Success yields a PaymentState, and any other result gives null. The cast of
    // its value to Payment? throws if the success holds some other type.
    val paymentState = (viewModel.policyTaskFlow.collectAsState().value as? Result2.Success)?.let { PaymentState(it.value as Payment?) }
    // Fires on every ON_START, including the first one and each return from another activity, so
    // the state is requested again each time.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.handleEvent(PolicyEvent.Refresh)
    }
    AppScaffold(
        topBar = {
            AppTopBar(
                title = stringResource(R.string.policy_title_format, insurance.policyType?.let { stringResource(it.labelResId) } ?: ""),
                onBack = { viewModel.handleEvent(PolicyEvent.Retry(onBack)) },
                actions = null,
            )
        },
        bottomBar = bottomBar,
        snackbarHostState = snackbarState,
        viewModel = viewModel,
        isLoading = false,
    ) {
        // onEvent is the view model's handleEvent, so every event from every section reaches the
        // same handler.
        PolicyTaskListBody(
            policyItem = insurance,
            policyFlags = policyFlags,
            questionnaireReminder = questionnaireReminder,
            tasks = tasks,
            cardWalletInfo = cardWalletInfo,
            paymentState = paymentState,
            onAutoPolicyDetails = onAutoPolicyDetails,
            onMyCards = onMyCards,
            onNativePayBill = onNativePayBill,
            onNativeViewAndManageBill = onNativeViewAndManageBill,
            onGoogleWallet = onGoogleWallet,
            onPhoneNumber = onPhoneNumber,
            onWebView = onWebView,
            onEvent = viewModel::handleEvent,
        )
    }
}

/**
 * Row with the Google Wallet button and the button that opens the insurance cards.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PolicyCardsSection(
    policyFlags: PolicyFlags?,
    cardWalletInfo: CardWalletInfo?,
    onMyCards: (String, CardItem.Type?) -> Unit,
    onGoogleWallet: (String) -> Unit,
    onEvent: (PolicyEvent) -> Unit,
) {
    // The cast throws unless the host is an AppCompatActivity, and the activity is passed in both
    // events below.
    val context = LocalContext.current as AppCompatActivity
    // The whole row, including the cards button, shows only when flags exist and isAutoCardEnabled
    // returns true.
    if (policyFlags != null && policyFlags.isAutoCardEnabled()) {
        FlowRow(
            modifier = Modifier
                .padding(top = 32.dp)
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The wallet button also needs wallet info reporting Google Wallet as available.
            // Without it, the cards button stands alone.
            if (cardWalletInfo != null && cardWalletInfo.isGoogleWalletAvailable) {
                AddToGoogleWalletButton(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(horizontal = 8.dp),
                    onClick = { onEvent(PolicyEvent.AddToGoogleWallet(onGoogleWallet, context)) },
                )
            }
            // weight(1f) lets the cards button take the row's remaining width beside the wallet
            // button. If the two do not fit on one line, FlowRow moves the button to a new line,
            // 16 dp below.
            OutlinedActionButton(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
                    .padding(horizontal = 8.dp),
                text = stringResource(R.string.my_cards),
                textStyle = buttonTextStyle(Color.White)
                    .merge(TextStyle(textAlign = TextAlign.Center)),
                onClick = { onEvent(PolicyEvent.ViewProofOfAutoInsurance(onMyCards, context)) },
            )
        }
    }
}

/**
 * Reminder to complete the insurance questionnaire.
 */
@Composable
fun QuestionnaireReminderSection(
    policyFlags: PolicyFlags?,
    questionnaireReminder: QuestionnaireReminder?,
    onWebView: (WebViewRequest) -> Unit,
    onEvent: (PolicyEvent) -> Unit,
) {
    // Both the flag and a non-null reminder are needed, or nothing is drawn.
    if (policyFlags != null) {
        if (policyFlags.canDoInsuranceQuestionnaire && questionnaireReminder != null) {
            // The test tag lets UI tests find the banner.
            val modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 32.dp)
                .testTag("insurance_questionnaire_reminder")
            // The arguments are positional: background colour, icon, the reminder's title, action
            // text, then the modifier.
            ReminderBanner(
                colorResource(R.color.reminder_background),
                painterResource(CoreR.drawable.ic_questionnaire),
                questionnaireReminder.title,
                stringResource(CoreR.string.questionnaire_reminder_action),
                modifier,
                onClick = { onEvent(PolicyEvent.InsuranceQuestionnaire(onWebView)) },
            )
        }
    }
}

/**
 * Grid of quick action tiles.
 */
@Composable
fun QuickActionsSection(
    policyFlags: PolicyFlags?,
    onPhoneNumber: (String) -> Unit,
    onEvent: (PolicyEvent) -> Unit,
) {
    // The cast throws unless the host is an AppCompatActivity, and the activity goes into three of
    // the tile events.
    val context = LocalContext.current as AppCompatActivity
    // Despite its name, this holds the tiles themselves. Its size is also used for the spoken
    // positions.
    val gridItemCount = mutableListOf<Tile>()
    // Tiles are added in this fixed order: view policy, call to file a claim, view or file a
    // claim, billing summary.
    if (policyFlags != null && policyFlags.canViewPolicy) {
        gridItemCount.add(
            Tile(
                stringResource(R.string.view_policy),
                R.drawable.ic_policy,
                onClick = { onEvent(PolicyEvent.PolicyDocuments(context)) },
            )
        )
    }
    if (policyFlags != null && policyFlags.canCallToFileAClaim) {
        gridItemCount.add(
            Tile(
                stringResource(R.string.call_to_file_a_claim),
                R.drawable.ic_phone,
                onClick = { onEvent(PolicyEvent.CallToFileClaim(onPhoneNumber)) },
            )
        )
    }
    // && binds tighter than ||, so the claim tile is added when flags exist and either claim flag
    // is true. It is added only once when both are true.
    if (policyFlags != null && policyFlags.canGetClaimStatus || policyFlags != null && policyFlags.canStartAClaim) {
        gridItemCount.add(
            Tile(
                stringResource(R.string.view_or_file_a_claim),
                R.drawable.ic_claim,
                onClick = { onEvent(PolicyEvent.ViewOrFileClaim(context)) },
            )
        )
    }
    // This uses the same flag as the billing summary item in PolicyManagementSection. The two
    // events differ only in their first argument: true here, false there.
    if (policyFlags != null && policyFlags.canViewPayments) {
        gridItemCount.add(
            Tile(
                stringResource(R.string.view_billing_summary),
                R.drawable.ic_bill,
                onClick = { onEvent(PolicyEvent.BillingSummary(true, context)) },
            )
        )
    }
    // With no tiles, both the heading and the grid are skipped.
    if (gridItemCount.isNotEmpty()) {
        Text(
            text = stringResource(R.string.quick_actions),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 32.dp, bottom = 12.dp)
                .semantics { heading() },
            style = titleTextStyle(colorResource(R.color.text_primary))
                .merge(TextStyle(textAlign = TextAlign.Center)),
        )
        // The lambda gets a modifier from QuickActionGrid, the tile and its index, and the tile
        // extends that modifier rather than replacing it. Modifier order matters: the outer 4 dp
        // padding spaces the tiles, border and clip share the 12 dp shape so the white background
        // and click ripple stay inside the rounded border, and the inner padding and 66 dp minimum
        // height size the content inside the clickable area.
        QuickActionGrid(gridItemCount, 3, Modifier.padding(horizontal = 12.dp), true) { modifier, tile, index ->
            Column(
                modifier = modifier
                    .padding(4.dp)
                    .border(1.dp, colorResource(R.color.tile_border), RoundedCornerShape(12.dp))
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White)
                    .clickable { tile.onClick() }
                    .padding(horizontal = 8.dp, vertical = 16.dp)
                    .defaultMinSize(minHeight = 66.dp)
                    .semantics { role = Role.Button }
                    .testTag("quick_action_cta"),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The icon is decorative and not spoken, since the label's description covers the
                // tile.
                Image(
                    painter = painterResource(tile.icon),
                    contentDescription = null,
                    modifier = Modifier.size(32.dp)
                )
                // Spoken label plus the tile's position in the grid
                val semanticsDescription = tile.label + " " +
                    stringResource(CoreR.string.item_position_format, index + 1, gridItemCount.size)
                // fillMaxHeight followed by wrapContentHeight centres the label vertically in
                // whatever height the tile leaves below the icon. With three tiles, the third is
                // spoken as its label followed by the position format filled with 3 and 3.
                Text(
                    text = tile.label,
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .fillMaxHeight()
                        .wrapContentHeight(Alignment.CenterVertically)
                        .semantics { contentDescription = semanticsDescription },
                    style = captionTextStyle().merge(TextStyle(textAlign = TextAlign.Center)),
                )
            }
        }
    }
}

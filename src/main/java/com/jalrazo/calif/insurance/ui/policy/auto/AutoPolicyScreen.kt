/*
 * Renders the auto policy detail screen with Jetpack Compose. AutoPolicyRoute collects the view
 * model's state flows and passes their current values into PolicyDetailScreen, which builds one
 * lazy list of sections. The section composables keep no state of their own. User actions are not
 * sent straight to the navigation callbacks: each is wrapped in an AutoPolicyEvent that carries
 * those callbacks and is passed to the view model's onEvent. The header, the first divider, the
 * full-policy item and the last divider are always shown, and every other section depends on a
 * non-null policy and its data.
 */
package com.jalrazo.calif.insurance.ui.policy.auto

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import unnamed.baseButton as AppButton
import unnamed.BaseScreen as AppScaffold
import unnamed.AutoPolicy
import unnamed.ArrowIcon as ChevronIcon
import unnamed.ColorTokens
import unnamed.AutoPayDetailsContent as DiscountInfoItem
import unnamed.CardItem
import unnamed.SectionDivider as Divider
import unnamed.AutoPolicyDrawables as ImageResources
import unnamed.Driver as InfoRow
import unnamed.PaymentItem
import unnamed.PaymentStatus
import unnamed.PolicyDetail
import com.jalrazo.calif.insurance.ui.policy.auto.PolicyHeaderItem
import com.jalrazo.calif.insurance.ui.policy.auto.PolicyInfoItem
import unnamed.PolicyItem
import unnamed.AuthGate as ProtectedContentPromptManager
import unnamed.ScaffoldState
import unnamed.SeeYourFullPolicyItem
import unnamed.StringResIds
import unnamed.StringResources2
import unnamed.ThemeColors
import unnamed.TitleBlock
import unnamed.TitleBar as TopAppBarView
import unnamed.bodyStyle
import unnamed.captionTextStyle as captionStyle
import unnamed.nameTextStyle as labelStyle
import unnamed.titleStyle

/**
 * Builds the list from already-collected values, so it recomposes whenever the route passes a new
 * policy, status, flag or discount list.
 */
@Composable
private fun PolicyDetailScreen(
    policyItem: PolicyItem,
    policy: AutoPolicy?,
    paymentStatus: PaymentStatus?,
    paymentsEnabled: Boolean,
    discounts: List<String>?,
    onNativePayBill: () -> Unit,
    onNativeViewAndManageBill: () -> Unit,
    onAutoCoverage: (String, String) -> Unit,
    onMyCards: (String, CardItem.Type) -> Unit,
    onEvent: (AutoPolicyEvent) -> Unit,
) {
    // The cast throws ClassCastException unless the composition's context is an AppCompatActivity.
    // The activity is needed only to build MakePaymentEvent.
    val activity = LocalContext.current as AppCompatActivity

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(ThemeColors.background))
            .testTag("policy_detail"),
        state = rememberLazyListState(),
    ) {
        // Comes first and does not depend on policy, so it shows while policy is still null.
        item {
            PolicyHeaderItem(
                policyItem = policyItem,
                productLogo = painterResource(ImageResources.autoPolicyIcon),
                lobLabel = stringResource(StringResIds.autoPolicyLabel),
            )
        }

        // Uses a strict comparison, so a dividend of 0.0 or a negative value leaves out the whole
        // section.
        if (policy != null && policy.dividend > 0.00) {
            item { DividendSection(dividend = policy.dividend) }
        }

        // The policy info and the proof-of-insurance button need a loaded policy. premiumDueDate
        // becomes null when either payment or paymentDueSummary is missing.
        if (policy != null) {
            item {
                PolicyInfoItem(
                    policyNumber = policy.policyNumber,
                    premiumDueDate = policy.payment?.paymentDueSummary?.dueDate,
                )
            }
            item {
                ActionButton(
                    onMyCards = onMyCards,
                    onEvent = onEvent,
                )
            }
        }

        // Always emitted, so a null policy gives just the header, this divider, the full-policy
        // item and the closing divider.
        item { Divider() }

        if (policy != null) {
            // The payment row appears only when payment is non-null. Its click sends both bill
            // callbacks and the activity inside one MakePaymentEvent rather than choosing between
            // them here.
            policy.payment?.let { payment ->
                item {
                    PaymentItem(
                        payment = payment,
                        status = paymentStatus,
                        paymentDue = paymentsEnabled,
                        onClick = {
                            onEvent(
                                AutoPolicyEvent.MakePaymentEvent(
                                    onNativePayBill,
                                    onNativeViewAndManageBill,
                                    activity,
                                ),
                            )
                        },
                    )
                }
                // Nested inside the payment let, so autopay details never show without a payment.
                payment.autoPayDetails?.let { autoPay ->
                    item { DiscountInfoItem(autoPay) }
                }
            }
        }

        if (policy != null) {
            // filterNotNull drops null entries. A list that is empty after filtering still renders
            // the section title with no driver rows.
            policy.drivers?.filterNotNull()?.let { drivers ->
                item { DriversSection(drivers) }
            }
        }

        if (policy != null) {
            // Same filtering as drivers. An empty vehicle list still renders the title and
            // divider.
            policy.vehicles?.filterNotNull()?.let { vehicles ->
                item {
                    VehiclesSection(
                        vehicles = vehicles,
                        onAutoCoverage = onAutoCoverage,
                        onEvent = onEvent,
                    )
                }
            }
        }

        // A null discounts list hides the section. An empty list still shows it, with the
        // no-discounts text.
        if (policy != null && discounts != null) {
            item { DiscountsSection(discounts) }
        }

        // Shown whether or not a policy has loaded.
        item { SeeYourFullPolicyItem() }
        item { Divider() }
    }
}

/**
 * Connects the view model to the screen. Each StateFlow is collected here, and collectAsState
 * starts from the flow's current value, so the first frame never waits for an emission.
 */
@Composable
internal fun AutoPolicyRoute(
    viewModel: AutoPolicyViewModel,
    protectedContentPromptManager: ProtectedContentPromptManager,
    onNativePayBill: () -> Unit,
    onNativeViewAndManageBill: () -> Unit,
    onAutoCoverage: (String, String) -> Unit,
    onMyCards: (String, CardItem.Type) -> Unit,
    onBack: () -> Unit,
) {
    // Remembered so the same snackbar host state survives recomposition and is handed to
    // AppScaffold.
    val scaffoldState = remember { ScaffoldState() }
    // Read as a plain property rather than collected, unlike the four values below.
    val policyItem = viewModel.savedPolicyItem
    val autoPolicy by viewModel.policyFlow.collectAsState()
    val paymentStatus by viewModel.displayType.collectAsState()
    val paymentsEnabled by viewModel.paymentEnabled.collectAsState()
    val discounts by viewModel.extractedDocuments.collectAsState()

    // Receives the same onBack that the top bar wraps in BackEvent.
    protectedContentPromptManager.ProtectedContentGate(onBack)

    // ON_START fires every time the lifecycle returns to started, so ViewStartEvent is sent again
    // after coming back from the background or another screen, not just once.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        viewModel.onEvent(AutoPolicyEvent.ViewStartEvent)
    }

    AppScaffold(
        topBar = {
            TopAppBarView(
                title = stringResource(StringResIds.autoPolicyTitle),
                onBack = { viewModel.onEvent(AutoPolicyEvent.BackEvent(onBack)) },
            )
        },
        snackbarHostState = scaffoldState.snackbarHostState,
        viewModel = viewModel,
        scrollable = false,
    ) {
        PolicyDetailScreen(
            policyItem = policyItem,
            policy = autoPolicy,
            paymentStatus = paymentStatus,
            paymentsEnabled = paymentsEnabled,
            discounts = discounts,
            onNativePayBill = onNativePayBill,
            onNativeViewAndManageBill = onNativeViewAndManageBill,
            onAutoCoverage = onAutoCoverage,
            onMyCards = onMyCards,
            onEvent = viewModel::onEvent,
        )
    }
}

/**
 * Draws one highlighted row with a decorative icon and the formatted dividend.
 */
@Composable
private fun DividendSection(dividend: Double) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(ColorTokens.highlightBackground))
            .padding(20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null contentDescription makes the icon decorative for accessibility, so the text alone
        // carries the meaning.
        Image(
            painter = painterResource(ImageResources.dividendIcon),
            contentDescription = null,
        )

        // The Double is passed as a format argument, so the resource's placeholder must be a
        // floating-point conversion. An integer conversion such as %d would throw
        // IllegalFormatConversionException.
        Text(
            text = stringResource(
                StringResIds.dividendFormat,
                dividend,
            ),
            modifier = Modifier
                .padding(start = 10.dp, end = 16.dp)
                .testTag("dividend"),
            style = bodyStyle(
                colorResource(ColorTokens.highlightText),
            ),
        )
    }
}

/**
 * Lists the discount strings under a titled block and ends with a divider.
 */
@Composable
private fun DiscountsSection(discounts: List<String>) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        TitleBlock(
            icon = ImageResources.discountsIcon,
            title = stringResource(StringResources2.discountsTitle),
        )

        Column(
            modifier = Modifier.padding(16.dp),
        ) {
            // The placeholder uses the same "discount" test tag, so an empty list still gives
            // exactly one tagged node.
            if (discounts.isEmpty()) {
                Text(
                    text = stringResource(StringResIds.noDiscounts),
                    style = bodyStyle(colorResource(ThemeColors.textBody)),
                    modifier = Modifier
                        .padding(vertical = 2.dp)
                        .testTag("discount"),
                )
            } else {
                // Each string is shown exactly as given, one row per entry, in list order.
                discounts.forEach {
                    Text(
                        text = it,
                        modifier = Modifier
                            .padding(vertical = 2.dp)
                            .testTag("discount"),
                        style = bodyStyle(colorResource(ThemeColors.textBody)),
                    )
                }
            }
        }

        Divider()
    }
}

/**
 * Lists each driver's name, plus a caption line when a relationship is present.
 */
@Composable
private fun DriversSection(drivers: List<InfoRow>) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
    ) {
        TitleBlock(
            icon = ImageResources.driversIcon,
            title = stringResource(StringResIds.driversTitle),
        )

        // Together with the spacer before each driver, this puts the first name 16dp below the
        // title.
        Spacer(modifier = Modifier.height(8.dp))

        Column(
            modifier = Modifier.padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 16.dp,
            ),
        ) {
            drivers.forEach {
                Spacer(modifier = Modifier.height(8.dp))
                // First and last name are joined with a single space.
                Text(
                    text = it.firstName + " " + it.lastName,
                    modifier = Modifier.testTag("driver"),
                    style = labelStyle(colorResource(ThemeColors.textPrimary)),
                )
                // Without a relationship, the driver takes a single line.
                if (it.relationship != null) {
                    Text(
                        text = it.relationship!!,
                        modifier = Modifier.testTag("driver_type"),
                        style = captionStyle(colorResource(ColorTokens.textSecondary)),
                    )
                }
            }
        }

        Divider()
    }
}

/**
 * Lists the vehicles. Only rows whose vehicle has coverage data react to clicks.
 */
@Composable
private fun VehiclesSection(
    vehicles: List<PolicyDetail>,
    onAutoCoverage: (String, String) -> (Unit),
    onEvent: (AutoPolicyEvent) -> (Unit),
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        TitleBlock(
            icon = ImageResources.vehiclesIcon,
            title = stringResource(StringResIds.vehiclesTitle),
        )

        Column(
            modifier = Modifier.padding(16.dp),
        ) {
            vehicles.forEach { vehicle ->
                // Only vehicles with coverage details open the coverage screen
                val clickable = vehicle.coverages != null

                // The clickable modifier is added only when coverages is non-null, and enabled
                // also needs a non-empty vehicleId. For example, coverages present but vehicleId
                // "" gives a row with a chevron and the Button role that does nothing when tapped.
                val modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .then(
                        if (clickable) {
                            Modifier.clickable(
                                enabled = vehicle.vehicleId.isNullOrEmpty().not(),
                                onClick = {
                                    vehicle.vehicleId?.let {
                                        // The event carries the id and onAutoCoverage. The second
                                        // String argument of onAutoCoverage is not supplied here.
                                        onEvent(AutoPolicyEvent.ShowVehicleDetailsEvent(it, onAutoCoverage))
                                    }
                                },
                            )
                        } else {
                            Modifier
                        },
                    )
                    .semantics(mergeDescendants = true) { if (clickable) this.role = Role.Button }

                Row(
                    modifier = modifier,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) makes the text take the remaining width, which pushes the chevron
                    // to the end of the row.
                    Column(
                        modifier = Modifier.weight(1f),
                    ) {
                        // Year, make and model are joined with single spaces.
                        Text(
                            text = vehicle.year + " " + vehicle.make + " " +
                                vehicle.model,
                            modifier = Modifier.testTag("vehicle"),
                            style = titleStyle(colorResource(ThemeColors.textPrimary)),
                        )
                        // The VIN line is left out when vin is null, and the row keeps only its
                        // title.
                        if (vehicle.vin != null) {
                            Text(
                                text = stringResource(
                                    StringResIds.vinFormat,
                                    vehicle.vin!!,
                                ),
                                style = captionStyle(colorResource(ColorTokens.textSecondary)),
                                modifier = Modifier.testTag("vin"),
                            )
                        }
                    }

                    // The chevron uses the same coverages test as clickable, so its visibility
                    // matches the Button role even when an empty id disables the click.
                    if (vehicle.coverages != null) {
                        ChevronIcon()
                    }
                }
            }
        }

        Divider()
    }
}

/**
 * A single centred button that asks for the proof-of-insurance card.
 */
@Composable
private fun ActionButton(
    onMyCards: (String, CardItem.Type) -> (Unit),
    onEvent: (AutoPolicyEvent) -> (Unit),
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Kotlin's uppercase() is locale-invariant, so the label's case does not depend on the
        // device locale. The container colour is transparent.
        AppButton(
            modifier = Modifier.testTag("poi_cta"),
            text = stringResource(StringResIds.proofOfInsuranceCta).uppercase(),
            textStyle = titleStyle(colorResource(ThemeColors.buttonText)),
            icon = null,
            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
            onClick = {
                onEvent(AutoPolicyEvent.ViewProofOfInsuranceCardEvent(onMyCards = onMyCards))
            },
        )
    }
}

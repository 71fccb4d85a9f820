/*
 * Renders the membership landing screen from the view model's state and sends the user's taps back
 * to the view model as events. The member header and payment lines are read only from successful
 * resources, so loading shows none of them and only a membership error shows a message. A
 * LaunchedEffect collects the view model's effects and runs the ones that need a Context. The list
 * gives the header first, then the fixed rows, then the menu rows of each section.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.jalrazo.calif.insurance.ui.membership.MembershipEvent
import com.jalrazo.calif.insurance.ui.membership.MembershipLandingState
import com.jalrazo.calif.insurance.ui.membership.MembershipLandingViewModel

/**
 * The "My membership" screen of the membership graph: the member's name and number, the bill, the
 * member's cards, the bill, the claims flow (the policy selection) and the menu sections, each item
 * opening its club page. The view model's one-off effects run here with the screen's context.
 * [onClaimsClick] is the graph's view-and-manage-bill destination; the bill row opens the bill.
 */
@Composable
fun membershipScreenContent(
    navigationHelper: NavigationHelper,
    bottomBar: @Composable () -> Unit,
    onClaimsClick: () -> Unit,
    onWebView: (WebViewRequest) -> Unit,
    navigateToPolicy: (String, CardItem.Type?) -> Unit,
    state: State<MembershipLandingState>,
    membershipViewModel: MembershipLandingViewModel,
    navController: NavController,
) {
    // The context is read here during composition, because the effect actions run later inside the
    // coroutine, where LocalContext cannot be read.
    val context = LocalContext.current
    // Keyed on the view model, so the collection restarts only when a different view model is
    // passed; effects that are not UiEffect.WithContext are ignored by this screen.
    LaunchedEffect(membershipViewModel) {
        membershipViewModel.effects.collect { effect ->
            if (effect is UiEffect.WithContext) effect.action(context)
        }
    }
    val landing = state.value
    // Loading and error both leave this null, which skips the name, number and level lines below.
    val membership = (landing.membership as? Resource.Success)?.data
    val paymentInfo = (landing.paymentInfo as? Resource.Success)?.data
    Scaffold(bottomBar = bottomBar) { padding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(padding).testTag("membershipLanding")) {
            item {
                Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                    if (landing.membership is Resource.Error) {
                        Text(stringResource(R.string.membership_load_error))
                    }
                    membership?.let {
                        Text(it.name, style = MaterialTheme.typography.titleMedium)
                        Text(stringResource(R.string.membership_number_label) + " " + it.memberNumber)
                        Text(it.memberLevel)
                    }
                    // Shown only when the payment info, its amount and the amount's value are all
                    // present; the value fills the string's placeholder.
                    paymentInfo?.amount?.value?.let { Text(stringResource(R.string.membership_amount_due, it)) }
                    // Comparing with true treats a missing payment info or method the same as auto
                    // pay being off.
                    if (paymentInfo?.method?.isAutoPay == true) {
                        Text(stringResource(R.string.membership_auto_pay_on))
                    }
                }
            }
            item {
                // The card row appears only once the membership has loaded, because it passes the
                // member number to the policy screen.
                membership?.let {
                    MembershipRow(stringResource(R.string.membership_view_card)) {
                        navigateToPolicy(it.memberNumber, CardItem.Type.MEMBERSHIP_CARD)
                    }
                }
                MembershipRow(stringResource(R.string.membership_my_cards)) {
                    // These two rows name their section by a fixed key string, and the view model
                    // decides what each key opens.
                    membershipViewModel.handleEvent(MembershipEvent.Section("my_wallet"))
                }
                MembershipRow(stringResource(R.string.membership_view_and_manage_bill)) {
                    membershipViewModel.handleEvent(MembershipEvent.Section("view_and_manage_bill"))
                }
                MembershipRow(stringResource(R.string.membership_claims)) {
                    // launchSingleTop stops a repeated tap from stacking a second policy selection
                    // screen when one is already on top.
                    navController.navigate(SelectPolicyRoute) { launchSingleTop = true }
                }
            }
            // Sections follow the enum's declaration order, and a section missing from the map
            // adds no rows; items without an endpoint are dropped because the row label comes from
            // the endpoint.
            MembershipLandingViewModel.MembershipSection.values().forEach { section ->
                val items = landing.menuSections[section].orEmpty().filter { it.endpoint != null }
                items.forEach { menuItem ->
                    item {
                        MembershipRow(menuItem.endpoint?.title.orEmpty()) {
                            membershipViewModel.handleEvent(MembershipEvent.Item(menuItem))
                        }
                    }
                }
            }
        }
    }
}

/**
 * The whole width is clickable, padding included, because clickable comes before padding in the
 * modifier chain; a divider follows each row.
 */
@Composable
private fun MembershipRow(label: String, onClick: () -> Unit) {
    Text(
        text = label,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp),
    )
    HorizontalDivider()
}

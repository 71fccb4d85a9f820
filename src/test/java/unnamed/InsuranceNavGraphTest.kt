package unnamed

import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.jalrazo.calif.insurance.ui.membership.mycards.MyCardsActivity
import com.jalrazo.calif.insurance.ui.policy.claims.SelectPolicyViewModel
import com.jalrazo.calif.insurance.ui.policy.list.PoliciesListViewModel
import com.jalrazo.calif.insurance.ui.policy.list.policies
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.onNodeWithTag
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The insurance graph as the main screen registers it, on a Hilt activity: the insurance tab lists
 * the member's policies and open claims and leads to the claims; its claims route opens the policy
 * selection, which offers only the member's policies that support claims.
 */
@RunWith(RobolectricTestRunner::class)
class InsuranceNavGraphTest : SignedInScreenBase() {
    @Test
    fun theInsuranceTabListsTheMembersPoliciesAndOpenClaimsAndLeadsToTheClaims() {
        val activity = Robolectric.buildActivity(MyCardsActivity::class.java).create().get()
        compose.setContent {
            val navController = rememberNavController()
            NavHost(navController, startDestination = InsuranceRoute) {
                addInsuranceNavGraph(
                    navController, activity, AuthGate(graph.prefs, NavigationHelper()), {},
                    graph.analytics, FeedbackActivityFeatureProvider(), {}, {},
                )
            }
        }
        val viewModel = ViewModelProvider(activity)[PoliciesListViewModel::class.java]
        graph.idleUntil(30_000) { viewModel.policiesState.value is Result2.Success && viewModel.openClaimsState.value != null }

        // The member's one product besides the membership is the auto policy; of its two claims
        // only the open one is listed.
        val policies = (viewModel.policiesState.value as Result2.Success).policies
        assertEquals(listOf("CAA-7788990"), policies.map { it.policyNumber })
        assertEquals(listOf("CLM-20261"), viewModel.openClaimsState.value!!.map { it.claimId })
        compose.onNodeWithText("CAA-7788990").assertIsDisplayed()
        compose.onNodeWithTag("policies_list").performScrollToNode(hasText("Rear bumper collision"))
        compose.onNodeWithText("Rear bumper collision").assertIsDisplayed()

        // Filing a claim opens the claims policy selection.
        compose.onNodeWithTag("policies_list").performScrollToNode(hasTestTag("ace_link_cta"))
        compose.onNodeWithTag("ace_link_cta").assertTextEquals(app.getString(R.string.file_claim)).performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText(app.getString(StringIds.selectPolicyPrompt)).fetchSemanticsNodes().isNotEmpty() }
        // The selection's policies (a home-cards fetch) are in before the test ends, so no fetch is left holding the home cards' lock.
        graph.idleUntil(30_000) { ViewModelProvider(activity)[SelectPolicyViewModel::class.java].uiState.value != null }
    }

    /**
     * A tap on the auto policy saves it (Realm, under the signed-in member's key) and opens its task
     * list, which reads it back by its number.
     */
    @Test
    fun aTappedPolicyOpensItsTaskListFromTheSavedPolicy() {
        storeTheMemberAsTheSignInDoes()
        val activity = Robolectric.buildActivity(MyCardsActivity::class.java).create().get()
        compose.setContent {
            val navController = rememberNavController()
            NavHost(navController, startDestination = InsuranceRoute) {
                addInsuranceNavGraph(
                    navController, activity, AuthGate(graph.prefs, NavigationHelper()), {},
                    graph.analytics, FeedbackActivityFeatureProvider(), {}, {},
                )
            }
        }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("CAA-7788990").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("CAA-7788990").performClick()
        // The task list, for the policy as it was read back: an auto policy with its bill and cards.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Auto policy").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Amount due: $137.50").assertIsDisplayed()
        compose.onNodeWithText("My cards").assertIsDisplayed()
    }

    @Test
    fun theClaimsRouteOffersNoPolicyWhoseAbilitiesDoNotSupportClaims() {
        val activity = Robolectric.buildActivity(MyCardsActivity::class.java).create().get()
        compose.setContent {
            val navController = rememberNavController()
            NavHost(navController, startDestination = SelectPolicyRoute) {
                addInsuranceNavGraph(
                    navController, activity, AuthGate(graph.prefs, NavigationHelper()), {},
                    graph.analytics, FeedbackActivityFeatureProvider(), {}, {},
                )
            }
        }
        val viewModel = ViewModelProvider(activity)[SelectPolicyViewModel::class.java]
        graph.idleUntil(30_000) { viewModel.uiState.value != null }

        // The member's one policy (an auto policy) comes from the home cards, whose abilities
        // carry no claim flags: nothing is offered.
        assertEquals(emptyList<PolicyItem>(), viewModel.uiState.value)
        compose.onNodeWithText(app.getString(StringIds.selectPolicyPrompt)).assertIsDisplayed()
        assertEquals(0, compose.onAllNodesWithTag("policy_cta").fetchSemanticsNodes().size)
    }
}

package unnamed

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.jalrazo.calif.insurance.ui.membership.mycards.MyCardsViewModel
import com.jalrazo.calif.insurance.ui.membership.mycards.myCardsScreen
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.jalrazo.calif.insurance.ui.membership.mycards.MyCardsActivity
import com.jalrazo.calif.insurance.ui.policy.claims.SelectPolicyViewModel
import com.jalrazo.calif.insurance.ui.policy.list.PoliciesListEvent
import com.jalrazo.calif.insurance.ui.policy.list.PoliciesListViewModel
import com.jalrazo.calif.insurance.ui.policy.list.policies
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.onNodeWithTag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
        val (activity, viewModel) = insuranceTabListed()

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
     * list, which reads it back by its number; its details open the auto policy's own screen (the
     * server offers it for a policy whose details it keeps), whose proof of insurance opens the
     * policy's ID card on My Cards, the destination the main screen registers beside this graph.
     */
    @Test
    fun aTappedPolicyOpensItsTaskListItsDetailsAndItsIdCard() {
        storeTheMemberAsTheSignInDoes()
        val activity = Robolectric.buildActivity(MyCardsActivity::class.java).create().get()
        compose.setContent {
            val navController = rememberNavController()
            NavHost(navController, startDestination = InsuranceRoute) {
                addInsuranceNavGraph(
                    navController, activity, AuthGate(graph.prefs, NavigationHelper()), {},
                    graph.analytics, FeedbackActivityFeatureProvider(), {}, {},
                )
                composable<MyCardsRoute> { entry ->
                    val route = entry.toRoute<MyCardsRoute>()
                    myCardsScreen(
                        ViewModelProvider(activity)[MyCardsViewModel::class.java], route.cardId,
                        route.cardType?.let { CardItem.Type.valueOf(it) }, {}, {}, {}, {}, {},
                    )
                }
            }
        }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("CAA-7788990").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("CAA-7788990").performClick()
        // The task list, for the policy as it was read back: an auto policy with its bill and cards.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Auto policy").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Amount due: $137.50").assertIsDisplayed()
        compose.onNodeWithText("My cards").assertIsDisplayed()

        val details = app.getString(R.string.auto_policy_details)
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(details))
        compose.onNodeWithText(details).performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("poi_cta").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("policy_number").assertIsDisplayed()
        compose.onNodeWithTag("poi_cta").performClick()

        // My Cards, at the policy's proof-of-insurance card.
        compose.waitUntil(30_000) {
            compose.onAllNodes(hasTestTag("policy_number") and hasText("CAA-7788990")).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNode(hasTestTag("policy_number") and hasText("CAA-7788990")).assertIsDisplayed()
    }

    /** An open claim's details open the claims page the club names for the claim's policy. */
    @Test
    fun anOpenClaimOpensItsPolicysClaimsPage() {
        insuranceTabListed()
        compose.onNodeWithTag("policies_list").performScrollToNode(hasTestTag("view_claim_details_cta"))
        compose.onNodeWithTag("view_claim_details_cta").performClick()

        // Started activities are recorded app-wide: MyCardsActivity's own hand-over comes first.
        var claims: Intent? = null
        compose.waitUntil(30_000) {
            claims = shadowOf(compose.activity).nextStartedActivity
            claims?.getStringExtra("shl_webview_url_key")?.contains("/web/insurance/claims") == true
        }
        val url = Uri.parse(claims!!.getStringExtra("shl_webview_url_key"))
        assertEquals(listOf("CAA-7788990", "PPA"), listOf(url.getQueryParameter("policy"), url.getQueryParameter("policyClass")))
        assertEquals("Claims", claims!!.getStringExtra("shl_webview_toolbar_key"))
    }

    /** A claim whose policy is not among the listed ones opens nothing. */
    @Test
    fun aClaimOfAnUnlistedPolicyOpensNothing() {
        val (activity, viewModel) = insuranceTabListed()

        val claim = viewModel.openClaimsState.value!!.first().copy(policyNumber = "CAA-0000000")
        viewModel.onEvent(PoliciesListEvent.ClaimDetails(claim, null, activity))
        compose.waitForIdle()
        assertTrue(generateSequence { shadowOf(compose.activity).nextStartedActivity }.none { it.hasExtra("shl_webview_url_key") })
    }

    /** The claims route offers the member's policies that support claims; the one chosen opens its claims page. */
    @Test
    fun theClaimsRouteOffersTheMembersPoliciesThatSupportClaimsAndGoesOnWithTheChosenOne() {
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

        // The member's one policy (an auto policy) comes from the home cards, whose actions name its claims.
        assertEquals(listOf("CAA-7788990"), viewModel.uiState.value!!.map { it.policyNumber })
        compose.onNodeWithText(app.getString(StringIds.selectPolicyPrompt)).assertIsDisplayed()
        compose.onNodeWithTag("policy_cta").performClick()

        var claims: Intent? = null
        compose.waitUntil(30_000) {
            claims = shadowOf(compose.activity).nextStartedActivity
            claims?.getStringExtra("shl_webview_url_key")?.contains("/web/insurance/claims") == true
        }
        assertEquals("CAA-7788990", Uri.parse(claims!!.getStringExtra("shl_webview_url_key")).getQueryParameter("policy"))
    }

    /** The insurance tab on a Hilt activity, once its policies and open claims are listed. */
    private fun insuranceTabListed(): Pair<MyCardsActivity, PoliciesListViewModel> {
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
        return activity to viewModel
    }
}

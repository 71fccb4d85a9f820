package com.jalrazo.calif.insurance.ui.policy.home

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import unnamed.FeedbackActivityFeatureProvider
import unnamed.InsuranceRoute
import unnamed.R
import unnamed.addInsuranceNavGraph
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import com.jalrazo.calif.insurance.ui.membership.mycards.MyCardsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AuthGate
import unnamed.NavigationHelper
import unnamed.PolicyItem
import unnamed.PolicyType
import unnamed.SignedInScreenBase
import unnamed.User
import stubs.server.jsonOf

/**
 * The home policy screen as the insurance graph shows it, for a home policy the stand-in server
 * serves: the insured location, the policy's coverages and deductibles (no claim is open, so they
 * are not suppressed) and its mortgagee. The graph's destination first reads the policy item saved
 * through Realm (the view model's policyNumber), which doesn't run here, so the screen gets the
 * item as setPolicyItem keeps it.
 */
@RunWith(RobolectricTestRunner::class)
class HomePolicyScreenTest : SignedInScreenBase("rroe", "Pass#word9", User("rroe", "4290098765432", "90210", "004", "C-1002")) {
    @Test
    fun theHomePolicyShowsItsLocationCoveragesDeductiblesAndMortgagee() {
        val activity = Robolectric.buildActivity(MyCardsActivity::class.java).create().get()
        val viewModel = ViewModelProvider(activity)[HomePolicyViewModel::class.java]
        viewModel.setPolicyItem(PolicyItem("CAH-5566001", PolicyType.HOME, "HO3", "GUIDEWIRE", null, "2026-03-01", "2027-03-01", null))
        compose.setContent {
            homePolicyScreen(viewModel, AuthGate(graph.prefs, NavigationHelper()), {}, {}, {}, {})
        }
        graph.idleUntil(30_000) { viewModel.policyFlow.value != null && viewModel.suppressCoverageFlow.value != null }
        compose.waitForIdle()

        assertEquals(false, viewModel.suppressCoverageFlow.value)
        compose.onNodeWithText("HO-3 Homeowners").assertIsDisplayed()
        compose.onNodeWithText("In renewal").assertIsDisplayed()
        compose.onNodeWithTag("policy_detail").performScrollToNode(hasTestTag("address"))
        compose.onNodeWithText("18 Alder Way").assertIsDisplayed()
        compose.onNodeWithText("Oakland, CA 94611").assertIsDisplayed()

        compose.onNodeWithTag("policy_detail").performScrollToNode(hasTestTag("other_perils"))
        // Each property coverage with its own deductible: the policy's where it applies, none elsewhere.
        assertEquals(
            listOf(listOf("Dwelling", "deductible: 1000.0"), listOf("Personal property", "property deductible: 0.0")),
            compose.onAllNodesWithTag("deductible").fetchSemanticsNodes().map { node -> node.config[SemanticsProperties.Text].map { it.text } },
        )
        // The all-other-perils deductible is the policy's deductible; wind/hail carries its own label.
        assertEquals(
            listOf("Wind/hail deductible", "2,500.00"),
            compose.onNodeWithTag("wind_hail").fetchSemanticsNode().config[SemanticsProperties.Text].map { it.text },
        )
        assertEquals(
            "1,000.00",
            compose.onNodeWithTag("other_perils").fetchSemanticsNode().config[SemanticsProperties.Text].last().text,
        )

        compose.onNodeWithTag("policy_detail").performScrollToNode(hasTestTag("loan_number"))
        compose.onNodeWithText("Bayside Savings").assertIsDisplayed()
        assertEquals("LN-44120", compose.onNodeWithTag("loan_number").fetchSemanticsNode().config[SemanticsProperties.Text].last().text)
    }

    /**
     * From the policies list, the home policy's task list opens the home policy's own screen (the
     * server offers it for a policy whose details it keeps), for the policy saved at the tap. The
     * member has a claim open, so the screen gives the club's claims number in place of the coverages.
     */
    @Test
    fun theHomePolicysDetailsOpenFromThePoliciesList() {
        server.array("insuranceClaims").add(jsonOf("policyNumber" to "CAH-5566001", "claimId" to "CLM-30001", "lossName" to "Kitchen leak", "reportedDate" to "2026-12-01", "lossType" to "Water", "claimStatus" to "Open"))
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
        compose.waitUntil(30_000) { compose.onAllNodesWithText("CAH-5566001").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("CAH-5566001").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("My cards").fetchSemanticsNodes().isNotEmpty() }

        val details = app.getString(R.string.auto_policy_details)
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(details))
        compose.onNodeWithText(details).performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("HO-3 Homeowners").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("HO-3 Homeowners").assertIsDisplayed()
        graph.idleUntil(30_000) { ViewModelProvider(activity)[HomePolicyViewModel::class.java].suppressCoverageFlow.value == true }
        compose.onNodeWithTag("policy_detail").performScrollToNode(hasText("1-800-555-0144"))
    }
}

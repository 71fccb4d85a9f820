package com.jalrazo.calif.insurance.ui.policy.auto

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import com.jalrazo.calif.insurance.ui.membership.mycards.MyCardsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AuthGate
import unnamed.CardItem
import unnamed.NavigationHelper
import unnamed.PolicyItem
import unnamed.PolicyType
import unnamed.SignedInScreenBase

/**
 * The auto policy screen as the insurance graph shows it, for a policy the stand-in server serves:
 * its drivers, vehicles and discounts, a vehicle opening its coverage. The graph's destination
 * first reads the policy item saved through Realm (setPolicyId), which doesn't run here, so the
 * screen gets the item as setSavedPolicyItem keeps it.
 */
@RunWith(RobolectricTestRunner::class)
class AutoPolicyScreenTest : SignedInScreenBase() {
    @Test
    fun theAutoPolicyShowsItsDriversVehiclesAndDiscountsAndAVehicleOpensItsCoverage() {
        val activity = Robolectric.buildActivity(MyCardsActivity::class.java).create().get()
        val viewModel = ViewModelProvider(activity)[AutoPolicyViewModel::class.java]
        viewModel.setSavedPolicyItem(
            PolicyItem("CAA-7788990", PolicyType.AUTO, "PA", "GUIDEWIRE", null, "2026-07-05", "2027-01-05", null)
        )
        val opened = mutableListOf<String>()
        val cards = mutableListOf<CardItem.Type>()
        compose.setContent {
            AutoPolicyRoute(
                viewModel, AuthGate(graph.prefs, NavigationHelper()), {}, {},
                onAutoCoverage = { policyNumber, vehicleId -> opened += "$policyNumber/$vehicleId" },
                onMyCards = { _, type -> cards += type },
                onBack = {},
            )
        }
        graph.idleUntil(30_000) { viewModel.policyFlow.value != null }
        compose.waitForIdle()

        compose.onNodeWithTag("policy_number").assertIsDisplayed()
        // The premium's row is labelled in words, not with the bill's unfilled due-date format.
        assertEquals("Due date", compose.onNodeWithTag("premium_due_date").fetchSemanticsNode().config[SemanticsProperties.Text].first().text)
        compose.onNodeWithTag("policy_detail").performScrollToNode(hasText("Jordan Rivera"))
        compose.onNodeWithText("named insured").assertIsDisplayed()
        // The drivers', vehicles' and policy's discounts, each once.
        compose.onNodeWithTag("policy_detail").performScrollToNode(hasText("paperless billing"))
        assertEquals(
            listOf("good driver", "anti-theft", "multi-policy", "paperless billing"),
            compose.onAllNodesWithTag("discount").fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].joinToString() },
        )

        // The vehicle has coverages, so it opens the coverage of this policy's vehicle.
        compose.onNodeWithTag("policy_detail").performScrollToNode(hasText("2021 Toyota Corolla"))
        compose.onNodeWithText("2021 Toyota Corolla").performClick()
        assertEquals(listOf("CAA-7788990/V-1"), opened)

        compose.onNodeWithTag("policy_detail").performScrollToNode(hasText(app.getString(unnamed.R.string.proof_of_insurance_cta).uppercase()))
        compose.onNodeWithTag("poi_cta").performClick()
        assertEquals(listOf(CardItem.Type.PROOF_OF_INSURANCE), cards)
    }
}

package com.jalrazo.calif.insurance.ui.policy.list

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import com.jalrazo.calif.insurance.ui.membership.mycards.MyCardsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.CardItem
import unnamed.PolicyAbilities
import unnamed.PolicyItem
import unnamed.PolicyType
import unnamed.R
import unnamed.SignedInScreenBase

/**
 * The task list of the member's auto policy as the insurance graph shows it: the tasks its
 * abilities grant and, on "My cards", the policy's proof of insurance. The graph's destination
 * first reads the policy item saved through Realm (setPolicyNumber), and opening the auto policy
 * saves the item through Realm, neither of which runs here, so the screen gets the item through
 * setPolicyItem.
 */
@RunWith(RobolectricTestRunner::class)
class PolicyTaskListScreenTest : SignedInScreenBase() {
    @Test
    fun theAutoPolicysTaskListShowsItsTasksAndMyCardsOpensItsProofOfInsurance() {
        val activity = Robolectric.buildActivity(MyCardsActivity::class.java).create().get()
        val viewModel = ViewModelProvider(activity)[PolicyTaskListViewModel::class.java]
        val abilities = PolicyAbilities(
            canDoProofOfInsurance = true,
            canGetClaimStatus = true,
            canAddOrReplaceVehicles = true,
            canAddOrRemoveDriver = true,
            canViewNativePolicyDetails = true,
        )
        viewModel.setPolicyItem(
            PolicyItem("CAA-7788990", PolicyType.AUTO, "PA", "GUIDEWIRE", abilities, "2026-07-05", "2027-01-05", null)
        )
        val cards = mutableListOf<Pair<String, CardItem.Type?>>()
        compose.setContent {
            PolicyTaskListScreen(
                bottomBar = {},
                viewModel = viewModel,
                onAutoPolicyDetails = {},
                onMyCards = { policyNumber, type -> cards += policyNumber to type },
                onNativePayBill = {},
                onNativeViewAndManageBill = {},
                onPhoneNumber = {},
                onWebView = {},
                onBack = {},
            )
        }
        compose.waitForIdle()

        val list = compose.onNode(hasScrollToNodeAction())
        // The tasks the abilities grant, and none they don't.
        for (task in listOf(R.string.view_or_file_a_claim, R.string.auto_policy_details, R.string.add_or_replace_vehicle, R.string.add_or_remove_driver)) {
            list.performScrollToNode(hasText(app.getString(task)))
            compose.onNodeWithText(app.getString(task)).assertIsDisplayed()
        }
        assertTrue(compose.onAllNodesWithText(app.getString(R.string.change_coverages)).fetchSemanticsNodes().isEmpty())

        list.performScrollToNode(hasText(app.getString(R.string.my_cards)))
        compose.onNodeWithText(app.getString(R.string.my_cards)).performClick()
        compose.waitUntil(30_000) { cards.isNotEmpty() }
        assertEquals(listOf("CAA-7788990" to CardItem.Type.PROOF_OF_INSURANCE), cards)
    }
}

package com.jalrazo.calif.insurance.ui.policy.auto

import android.app.Application
import android.content.ComponentName
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.jalrazo.calif.account.AccountTestGraph
import com.jalrazo.calif.insurance.ui.membership.mycards.MyCardsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import unnamed.AuthGate
import unnamed.CardItem
import unnamed.MyCardsHost
import unnamed.NavigationHelper
import unnamed.PolicyItem
import unnamed.PolicyType
import unnamed.User

/**
 * The auto policy screen as the insurance graph shows it, for a policy the stand-in server serves:
 * its drivers, vehicles and discounts, a vehicle opening its coverage. The graph's destination
 * first reads the policy item saved through Realm (setPolicyId), which doesn't run here, so the
 * screen gets the item as setSavedPolicyItem keeps it.
 */
@RunWith(RobolectricTestRunner::class)
class AutoPolicyScreenTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer.fromSeed().startForApp()
    private lateinit var graph: AccountTestGraph

    @get:Rule(order = 0)
    val host = object : ExternalResource() {
        override fun before() {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, MyCardsHost::class.java))
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MyCardsHost>()

    @Before
    fun setUp() {
        graph = AccountTestGraph(app)
        graph.signIn(server.url, "jdoe", "Secret#123", User("jdoe", "4290012345678", "94105", "004", "C-1001"))
    }

    @After
    fun tearDown() = server.stop()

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

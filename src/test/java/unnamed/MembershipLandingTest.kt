package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import java.time.Duration
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.common.app.ui.more.MoreMenuHost
import com.common.app.ui.more.MoreMenuViewModel
import com.jalrazo.calif.account.AccountTestGraph
import com.jalrazo.calif.insurance.ui.membership.MembershipLandingViewModel
import com.jalrazo.calif.insurance.ui.membership.mycards.MyCardsActivity
import com.jalrazo.calif.insurance.ui.payment.checkout.PayBillActivity
import com.jalrazo.calif.insurance.ui.payment.checkout.PaymentConfirmationActivity
import com.jalrazo.calif.insurance.ui.payment.checkout.PaymentConfirmationViewModel
import com.jalrazo.calif.insurance.ui.payment.checkout.PaymentErrorActivity
import com.jalrazo.calif.insurance.ui.payment.checkout.PaymentMethodDetailsActivity
import com.vallenix.shell.ShellApplication
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import stubs.server.jsonOf

/** Hosts the membership graph in a NavHost as the main screen does; the landing's view model comes from the Hilt graph. */
class MembershipHost : AppCompatActivity() {
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                if (modelClass == MoreMenuViewModel::class.java) MoreMenuHost.build(application) as T
                else ViewModelProvider(hiltActivity)[modelClass]
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        setContent {
            val navController = rememberNavController()
            NavHost(navController = navController, startDestination = LoginRoute.Membership) {
                addMembershipGraph(navController, this@MembershipHost, NavigationHelper(), {}, MoreMenuHost.analytics, FeedbackActivityFeatureProvider(), {})
            }
        }
    }

    companion object {
        lateinit var hiltActivity: AppCompatActivity
    }
}

/** The member opens My Membership: their name and number from the membership server, and My Cards from it. */
@RunWith(RobolectricTestRunner::class)
class MembershipLandingTest : HostedScreenBase<MembershipHost>(MembershipHost::class.java) {
    // The member's club offers membership payments, so the bill row opens the checkout.
    private val server = StubServer.fromSeed().apply {
        data.getAsJsonObject("clubSettings").getAsJsonObject("004").getAsJsonArray("features")
            .add(jsonOf("featureType" to "Membership Payments", "description" to "Membership bill payment", "requiresAuth" to true, "isActive" to true))
    }.startForApp()

    private val user = User("jdoe", "4290012345678", "94105", "004", "C-1001")
    private lateinit var graph: AccountTestGraph

    override fun beforeLaunch() {
        graph = AccountTestGraph(app)
        graph.signIn(server.url, "jdoe", "Secret#123", user)
        MoreMenuHost.accounts = graph.accountManagerHelper
        MoreMenuHost.analytics = AnalyticsTracker(graph.accountManagerHelper, graph.prefs, app)
        MembershipHost.hiltActivity = Robolectric.buildActivity(MyCardsActivity::class.java).create().get()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun memberSeesTheirMembershipAndOpensTheirCards() {
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Jane Doe").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Membership number 4290012345678").assertExists()
        val viewModel = ViewModelProvider(compose.activity)[MembershipLandingViewModel::class.java]
        assertEquals("Plus", viewModel.currentMembership()?.memberLevel)

        compose.onNodeWithText("My cards").performClick()
        var opened: Intent? = null
        compose.waitUntil(30_000) {
            opened = shadowOf(compose.activity).nextStartedActivity ?: opened
            opened?.action == Intent.ACTION_VIEW
        }
        assertEquals(LoginRoute.MyCards.route(), opened!!.data.toString())
    }

    /**
     * The bill row opens pay bill on the membership's bill, which pays the whole balance with the
     * member's stored card: the membership server's balance drops to nothing and the confirmation
     * shows the payment, with no error.
     */
    @Test
    fun theMemberPaysTheirMembershipBillWithTheirCardFromTheBillRow() {
        // Closed again: a checkout left open keeps its Compose window in later tests, which then never get idle.
        Robolectric.buildActivity(PayBillActivity::class.java, openPayBillFromTheBillRow()).setup().use { payBill ->
            val confirmation = pay(payBill.get())
            assertEquals(ComponentName(app, PaymentConfirmationActivity::class.java), confirmation.component)
            Robolectric.buildActivity(PaymentConfirmationActivity::class.java, confirmation).setup().use { shown ->
                waitUntilIdle { compose.onAllNodesWithText(app.getString(R.string.payment_successful)).fetchSemanticsNodes().isNotEmpty() }
                assertNull(ViewModelProvider(shown.get())[PaymentConfirmationViewModel::class.java].snackbar.value)
            }
        }
        assertEquals(0.0, membership().get("balanceAmount").asDouble, 0.001)
    }

    /**
     * Pay bill heads the bill with the member's level. The balance falls after pay bill has loaded:
     * the server refuses the whole amount, the error screen opens with the club's member services
     * number and nothing is taken.
     */
    @Test
    fun anOverpaymentOfTheMembershipBillIsRefused() {
        Robolectric.buildActivity(PayBillActivity::class.java, openPayBillFromTheBillRow()).setup().use { payBill ->
            waitUntilIdle { compose.onAllNodes(hasTestTag("pay_cta") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Plus Member").assertExists()
            membership().addProperty("balanceAmount", 50.0)
            val error = pay(payBill.get())
            assertEquals(ComponentName(app, PaymentErrorActivity::class.java), error.component)
            Robolectric.buildActivity(PaymentErrorActivity::class.java, error).setup().use {
                waitUntilIdle { compose.onAllNodesWithText("Call 1-800-555-0122 for help.").fetchSemanticsNodes().isNotEmpty() }
            }
        }
        assertEquals(50.0, membership().get("balanceAmount").asDouble, 0.001)
    }

    /**
     * A new card whose number fails the gateway's check: the card form stays, showing that the
     * method was declined. A good card saved for future use then pays the bill, and the payments
     * server keeps it among the member's payment methods.
     */
    @Test
    fun aBadCardNumberForTheMembershipBillIsDeclined() {
        val backOnPayBill = Robolectric.buildActivity(PayBillActivity::class.java, openPayBillFromTheBillRow()).setup().use { payBill ->
            waitUntilIdle { compose.onAllNodesWithTag("payment_method_spinner").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithTag("payment_method_spinner").performClick()
            waitUntilIdle { compose.onAllNodesWithText("Add payment method").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Add payment method").performClick()
            val details = nextStarted(payBill.get())
            assertEquals(ComponentName(app, PaymentMethodDetailsActivity::class.java), details.component)
            Robolectric.buildActivity(PaymentMethodDetailsActivity::class.java, details).setup().use { form ->
                waitUntilIdle { compose.onAllNodesWithTag("card_number").fetchSemanticsNodes().isNotEmpty() }
                // The security code, focused and left empty, shows its message under it.
                compose.onNodeWithTag("cvv").performTextClearance(); compose.onNodeWithTag("zip_code").performTextClearance()
                waitUntilIdle { compose.onAllNodesWithText(app.getString(R.string.cvv_required)).fetchSemanticsNodes().isNotEmpty() }
                mapOf("billing_name" to "Jane Doe", "card_number" to "4111111111111112", "expiration_date" to "1230", "cvv" to "123", "zip_code" to "94105")
                    .forEach { (tag, text) -> compose.onNodeWithTag(tag).performTextClearance(); compose.onNodeWithTag(tag).performTextInput(text) }
                // The form's own button: pay bill's, under it, bears the same words.
                val submit = hasText("Pay bill") and hasClickAction() and isEnabled() and !hasTestTag("pay_cta")
                waitUntilIdle { compose.onAllNodes(submit).fetchSemanticsNodes().isNotEmpty() }
                compose.onNode(submit).performScrollTo().performClick()
                waitUntilIdle { compose.onAllNodesWithText("The payment method was declined.").fetchSemanticsNodes().isNotEmpty() }
                compose.onNodeWithTag("card_number").performTextClearance()
                compose.onNodeWithTag("card_number").performTextInput("4111111111111111")
                // "Save for future use" is checked from the start, so its nickname field shows, holding the stored card's.
                compose.onNodeWithTag("nickname").performTextClearance()
                compose.onNodeWithTag("nickname").performTextInput("Everyday card")
                waitUntilIdle { compose.onAllNodes(submit).fetchSemanticsNodes().isNotEmpty() }
                compose.onNode(submit).performScrollTo().performClick()
                nextStarted(form.get())
            }
        }
        assertEquals(119.0, membership().get("balanceAmount").asDouble, 0.001)
        Robolectric.buildActivity(PayBillActivity::class.java, backOnPayBill).setup().use { payBill ->
            assertEquals(ComponentName(app, PaymentConfirmationActivity::class.java), pay(payBill.get()).component)
        }
        val saved = server.array("paymentMethods").map { it.asJsonObject }.filter { it.get("customerId").asString == "C-1001" }
            .map { it.get("last4").asString to it.get("nickname").asString }
        assertEquals(listOf("4242" to "Travel card", "1111" to "Everyday card"), saved)
    }

    /** Opens pay bill from the bill row on the membership of the member stored as the sign-in stores them; gives the row's intent. */
    private fun openPayBillFromTheBillRow(): Intent {
        assumeRealmLoads()
        runBlocking {
            PrepareRealmUseCase(graph.accountManagerHelper, (app as ShellApplication).aceAccount)
                .execute(user, user.memberZipCode, EncryptionKeyGenerator.fromText("jdoe" + "Secret#123")!!, app)
        }
        // The membership (its pending card from the home cards) loads apart from the bill: both are in before the row is read.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Jane Doe").fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Amount due: $119.00").fetchSemanticsNodes().isNotEmpty() }

        // The Hilt host's own start (MyCardsActivity hands on to the main screen's cards) is not the row's.
        shadowOf(app).clearNextStartedActivities()
        compose.onNodeWithText("View and manage bill").performClick()
        val opened = nextStarted(compose.activity)
        assertEquals(ComponentName(app, PayBillActivity::class.java), opened.component)
        return opened
    }

    /** Pays the whole balance with the selected card; gives the screen pay bill opens next. */
    private fun pay(payBill: Activity): Intent {
        waitUntilIdle { compose.onAllNodes(hasTestTag("pay_cta") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("pay_cta").performClick()
        return nextStarted(payBill)
    }

    private fun nextStarted(from: Activity): Intent {
        var next: Intent? = null
        waitUntilIdle {
            next = shadowOf(from).nextStartedActivity ?: next
            next != null
        }
        return next!!
    }

    private fun waitUntilIdle(condition: () -> Boolean) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    private fun membership() = server.array("products").map { it.asJsonObject }.single { it.get("productNumber").asString == "4290012345678" }
}

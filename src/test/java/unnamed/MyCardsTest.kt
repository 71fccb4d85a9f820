/*
 * Checks the My Cards screen end to end under Robolectric, and the card mapping on its own. The
 * first test takes the view model from a real activity and renders the screen with Compose. It
 * waits for the cards flow to fill, then checks the card data and the tagged text after scrolling.
 * Last, it fetches over HTTP the pass address that the wallet button opens. The second test gives
 * MyCardsMapper hand-built policies and checks which auto policies become insurance cards.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.jalrazo.calif.insurance.ui.membership.mycards.MyCardsActivity
import com.jalrazo.calif.insurance.ui.membership.mycards.MyCardsViewModel
import com.jalrazo.calif.insurance.ui.membership.mycards.myCardsScreen
import com.common.app.data.remote.dto.mycards.PoiAutoPolicyDto
import com.google.gson.JsonParser
import java.util.Calendar
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.str

/** An AppCompat host for the screen, as the app's main activity is. */
class MyCardsHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // AppCompat components need an AppCompat theme, so it is set before super.onCreate, ahead
        // of any view being created.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }
}

/**
 * The member's cards on My Cards as the app wires them: MyCardsViewModel from the Hilt graph of a
 * Hilt activity (MyCardsActivity), the My Cards screen loading the cards from the stand-in server,
 * and the membership card's wallet pass.
 */
@RunWith(RobolectricTestRunner::class)
class MyCardsTest : SignedInScreenBase() {
    @Test
    fun memberSeesTheirMembershipAndProofOfInsuranceCardsAndSavesTheMembershipCardToTheWallet() {
        // Only onCreate is run. The activity is used just as the ViewModelStoreOwner, so the view
        // model comes from that activity's own provider.
        val hiltActivity = Robolectric.buildActivity(MyCardsActivity::class.java).create().get()
        val viewModel = ViewModelProvider(hiltActivity)[MyCardsViewModel::class.java]
        // Apart from the view model, the screen gets nulls and no-op lambdas, so its navigation
        // callbacks do nothing in this test.
        compose.setContent { myCardsScreen(viewModel, null, null, {}, {}, {}, {}, {}) }

        // Cards load asynchronously. This waits up to 30 000 ms for the flow to hold a value,
        // which the !! on the next line relies on.
        graph.idleUntil(30_000) { viewModel.cardsFlow.value != null }
        val loaded = viewModel.cardsFlow.value!!
        assertEquals(listOf(CardItem.Type.MEMBERSHIP_CARD, CardItem.Type.PROOF_OF_INSURANCE), loaded.map { it.type })
        val membership = loaded[0] as MembershipCard
        assertEquals("Jane Doe", membership.memberName)
        // The expected value depends on the current year: a run in year Y expects Y − 2012.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2012, membership.yearsOfMembership)
        // More than one node can carry the tag, so the first is taken. The expected text comes
        // from the same formatter the screen uses rather than being written out.
        compose.onAllNodesWithTag("membership_number")[0].assertTextEquals(MembershipNumberFormatter.format("4290012345678"))
        // The policy number lies below the first card, so the scrollable list is scrolled to the
        // node with that tag before it is read.
        compose.onNode(hasScrollAction()).performScrollToNode(hasTestTag("policy_number"))
        compose.onNodeWithTag("policy_number").assertTextEquals("CAA-7788990")
        assertEquals(listOf("Jordan Rivera"), (loaded[1] as InsuranceCard).drivers.map { "${it.firstName} ${it.lastName}" })

        // Scrolls back to the top so the first card's wallet button can take the click.
        compose.onNode(hasScrollAction()).performScrollToIndex(0)
        compose.onAllNodesWithTag("add_google_wallet_cta")[0].performSemanticsAction(SemanticsActions.OnClick)
        // Started activities are recorded app-wide: MyCardsActivity's own hand-over to the main
        // screen comes first; the wallet pass opens as a VIEW of its web address.
        var passIntent: Intent? = null
        // Each call to nextStartedActivity consumes one recorded start. Non-web starts, such as
        // the activity's hand-over, are passed over until one carries an http or https address.
        compose.waitUntil(30_000) {
            passIntent = shadowOf(compose.activity).nextStartedActivity
            passIntent?.data?.scheme?.startsWith("http") == true
        }
        // A plain client with no auth fetches the pass address. The JSON it returns is parsed to
        // check the member number and ZIP code.
        val pass = OkHttpClient().newCall(Request.Builder().url(passIntent!!.data.toString()).build()).execute()
            .use { JsonParser.parseString(it.body!!.string()).asJsonObject }
        assertEquals("4290012345678", pass.str("memberNumber"))
        assertEquals("94105", pass.str("zipCode"))
    }

    @Test
    fun anAutoPolicyGetsAProofOfInsuranceCardOnlyWhenItsHomeCardEnablesTheAutoCard() {
        // Only the number, type and proof-of-insurance ability are set; every other field is null.
        fun policy(number: String, type: PolicyType, poi: Boolean) =
            PolicyItem(number, type, null, null, PolicyAbilities(canDoProofOfInsurance = poi), null, null, null)
        val myCards = MyCards(
            memberInfo = null,
            autoPolicies = listOf("A-1", "A-2", "A-3", "A-4").map { PoiAutoPolicyDto(policyNumber = it) },
        )
        val home = HomeScreenInformation(
            homeCards = emptyList(),
            policyItems = listOf(
                policy("A-1", PolicyType.AUTO, poi = true),
                policy("A-2", PolicyType.AUTO, poi = false),
                policy("A-3", PolicyType.HOME, poi = true),
            ),
            pendingBenefit = null,
            insurance = null,
        )

        // Of the four auto policies, only A-1 is auto-typed with the ability on. A-2 has the
        // ability off, A-3 is typed HOME and A-4 has no policy item, so one card results.
        val mapped = MyCardsMapper(ApplicationProvider.getApplicationContext()).map(myCards, home)

        assertEquals(listOf("A-1"), mapped.map { (it as InsuranceCard).policyNumber })
    }
}

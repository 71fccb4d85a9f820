package unnamed

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.jalrazo.calif.insurance.ui.membership.mycards.MyCardsActivity
import com.jalrazo.calif.insurance.ui.membership.mycards.MyCardsEvent
import com.jalrazo.calif.insurance.ui.membership.mycards.MyCardsViewModel
import com.common.app.data.remote.dto.mycards.PoiAutoPolicyDto
import com.google.gson.JsonParser
import com.jalrazo.calif.account.AccountTestGraph
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import stubs.server.str

/**
 * The member's cards on My Cards as the app wires them: MyCardsViewModel from the Hilt graph of a
 * Hilt activity (MyCardsActivity), loading from the stand-in server, and the membership card's
 * wallet pass.
 */
@RunWith(RobolectricTestRunner::class)
class MyCardsTest {
    private lateinit var server: StubServer
    private lateinit var graph: AccountTestGraph

    @Before
    fun setUp() {
        server = StubServer.fromSeed().startForApp()
        val app: Application = ApplicationProvider.getApplicationContext()
        graph = AccountTestGraph(app)
        runBlocking { GetClubSettingsUseCase(graph.clubSettingsLoader)("004") }
        graph.prefs.putValue("KEY_CLUB_CODE", "004")
        val token = OkHttpClient().newCall(
            Request.Builder().url(server.url + "oauth2/default/v1/token")
                .post(FormBody.Builder().add("grant_type", "password").add("username", "jdoe").add("password", "Secret#123").build())
                .build()
        ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject.str("access_token") }
        graph.accountManagerHelper.setCurrentUser(User("jdoe", "4290012345678", "94105", "004", "C-1001").apply { accessToken = token })
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun memberSeesTheirMembershipAndProofOfInsuranceCardsAndSavesTheMembershipCardToTheWallet() {
        val activity = Robolectric.buildActivity(MyCardsActivity::class.java).create().get()
        val viewModel = ViewModelProvider(activity)[MyCardsViewModel::class.java]

        viewModel.loadCards()
        graph.idleUntil { viewModel.cardsFlow.value != null }

        val loaded = viewModel.cardsFlow.value!!
        assertEquals(listOf(CardItem.Type.MEMBERSHIP_CARD, CardItem.Type.PROOF_OF_INSURANCE), loaded.map { it.type })
        val membership = loaded[0] as MembershipCard
        assertEquals("4290012345678", membership.membershipNumber)
        assertEquals("Plus", membership.membershipLevel)
        assertEquals("Jane Doe", membership.memberName)
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2012, membership.yearsOfMembership)
        assertEquals("2027-01-15", membership.expirationDate)
        val poi = loaded[1] as InsuranceCard
        assertEquals("CAA-7788990", poi.policyNumber)
        assertEquals(listOf("Jordan Rivera"), poi.drivers.map { "${it.firstName} ${it.lastName}" })

        var passUrl: String? = null
        viewModel.onEvent(MyCardsEvent.MembershipSaveToGoogleWalletEvent { passUrl = it })
        graph.idleUntil { passUrl != null }
        val pass = OkHttpClient().newCall(Request.Builder().url(passUrl!!).build()).execute()
            .use { JsonParser.parseString(it.body!!.string()).asJsonObject }
        assertEquals(membership.membershipNumber, pass.str("memberNumber"))
        assertEquals("94105", pass.str("zipCode"))
    }

    @Test
    fun anAutoPolicyGetsAProofOfInsuranceCardOnlyWhenItsHomeCardEnablesTheAutoCard() {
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

        val mapped = MyCardsMapper().map(myCards, home)

        assertEquals(listOf("A-1"), mapped.map { (it as InsuranceCard).policyNumber })
    }
}

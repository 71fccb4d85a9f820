package unnamed

import android.app.Application
import androidx.test.core.app.ApplicationProvider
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
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import stubs.server.str

/** The member's cards on My Cards, computed from the stand-in server's data, and the membership card's wallet pass. */
@RunWith(RobolectricTestRunner::class)
class MyCardsTest {
    private lateinit var server: StubServer
    private lateinit var graph: AccountTestGraph
    private lateinit var client: OkHttpClient
    private lateinit var cards: CardsCombiner
    private lateinit var endpoints: GetEndpointUseCase
    private lateinit var wallet: GoogleWalletSaveMembershipUseCase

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
        client = OkHttpClient.Builder().addInterceptor(AuthInterceptor(graph.accountManagerHelper)).build()
        val converter = NetworkModule.provideConverterFactory()
        endpoints = GetEndpointUseCase(graph.clubSettingsRepository, graph.prefs)
        val urls = ApiUrlProvider(FeatureFlagManager(graph.clubSettingsRepository, graph.prefs))
        cards = CardsCombiner(
            MyCardsMapper(),
            HomeCardsRepository(
                HomeCardsMapper(),
                HomeCardsUrlProvider(graph.accountManagerHelper, endpoints, urls),
                NetworkModule.createRetrofit(client, converter, "https://api.roadside.example/mobileapp/").create(AwsHomeCardsService::class.java),
            ),
            GetMyCardsUseCase(MyCardsUrlUseCase(graph.accountManagerHelper, endpoints), InsuranceApiModule().provideMyCardsService(client, converter)),
        )
        wallet = GoogleWalletSaveMembershipUseCase(ApiModule().provideMobileAppApi(client, converter), graph.accountManagerHelper)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun memberSeesTheirMembershipAndProofOfInsuranceCardsAndSavesTheMembershipCardToTheWallet() {
        val loaded = runBlocking { cards.loadCards() }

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

        val url = endpoints.getEndpoint("AddToWalletUrl", true)!!.endPointUrl
        val passUrl = runBlocking { wallet(url = url, token = graph.accountManagerHelper.getAccessToken()?.token) }
        val pass = client.newCall(Request.Builder().url(passUrl).build()).execute()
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

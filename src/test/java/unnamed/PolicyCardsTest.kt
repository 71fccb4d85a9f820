/*
 * Walks one member through the data behind the policy screens. The home cards list their policies,
 * GetMyCardsUseCase gives the auto policy's ID card, and AddToWalletRepository gives a pass URL
 * that is then fetched. InsuranceClaimsRepository lists the open claims. setUp signs in on a
 * StubServer through AccountTestGraph and gives every service one OkHttp client with
 * AuthInterceptor. The single test uses the policy number from the home cards as the key for each
 * later step.
 */
package unnamed

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.jalrazo.calif.account.AccountTestGraph
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import stubs.server.str

/** The member's policies from the home cards, a policy's ID card and its open claims, from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PolicyCardsTest {
    private lateinit var server: StubServer
    private lateinit var graph: AccountTestGraph
    private lateinit var client: OkHttpClient
    private lateinit var homeCards: HomeCardsRepository
    private lateinit var myCards: GetMyCardsUseCase
    private lateinit var wallet: AddToWalletRepository
    private lateinit var claims: InsuranceClaimsRepository

    @Before
    fun setUp() {
        server = StubServer.fromSeed().startForApp()
        val app: Application = ApplicationProvider.getApplicationContext()
        graph = AccountTestGraph(app)
        // Signs in before the client is built; AuthInterceptor below is given the same
        // accountManagerHelper.
        graph.signIn(server.url, "jdoe", "Secret#123", User("jdoe", "4290012345678", "94105", "004", "C-1001"))
        // Kept as a field because the test also fetches the wallet pass URL directly with this
        // client.
        client = OkHttpClient.Builder().addInterceptor(AuthInterceptor(graph.accountManagerHelper)).build()
        val converter = NetworkModule.provideConverterFactory()
        val flags = FeatureFlagManager(graph.clubSettingsRepository, graph.prefs)
        val endpoints = GetEndpointUseCase(graph.clubSettingsRepository, graph.prefs)
        val urls = ApiUrlProvider(flags)
        // Built on the client above with the fixed mobileapp base URL, as are the claims service
        // and the other services in this setUp.
        homeCards = HomeCardsRepository(
            HomeCardsMapper(),
            HomeCardsUrlProvider(graph.accountManagerHelper, endpoints, urls),
            NetworkModule.createRetrofit(client, converter, "https://api.roadside.example/mobileapp/").create(AwsHomeCardsService::class.java),
        )
        myCards = GetMyCardsUseCase(MyCardsUrlUseCase(graph.accountManagerHelper, endpoints), InsuranceApiModule().provideMyCardsService(client, converter))
        wallet = AddToWalletRepository(ApiModule().provideMobileAppApi(client, converter), urls)
        claims = InsuranceClaimsRepository(
            NetworkModule.createRetrofit(client, converter, "https://api.roadside.example/mobileapp/").create(InsuranceClaimsService::class.java),
            InsuranceClaimsMapper(), urls,
        )
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun memberListsTheirPoliciesAndOpensTheAutoPolicysIdCardAndClaims() {
        // fetchHomeCards suspends; runBlocking waits for it, and only its policyItems are used.
        val policies = runBlocking { homeCards.fetchHomeCards() }.policyItems
        assertEquals(listOf("CAA-7788990"), policies.map { it.policyNumber })
        val policy = policies.single()
        assertEquals(PolicyType.AUTO, policy.policyType)
        // The policy has an open claim, so the server does not let it be changed now.
        assertTrue(policy.abilities!!.isAutoCardEnabled() && !policy.abilities!!.canChangeCoverages)

        // single with a predicate picks the ID card whose number matches the home-card policy, and
        // fails if none or several match.
        val idCard = runBlocking { myCards.execute() }.autoPolicies.single { it.policyNumber == policy.policyNumber }
        assertEquals("Toyota Corolla", idCard.vehicles!!.single().let { "${it.make} ${it.model}" })
        assertEquals("Jordan Rivera", idCard.insuredDrivers!!.single().let { "${it.firstName} ${it.lastName}" })

        // addToWallet may return null; !! turns a null into a test failure.
        val passUrl = runBlocking { wallet.addToWallet(policy.policyNumber) }!!
        // The pass is fetched with the same authorised client, and its JSON must name the same
        // policy number.
        val pass = client.newCall(Request.Builder().url(passUrl).build()).execute()
            .use { JsonParser.parseString(it.body!!.string()).asJsonObject }
        assertEquals(policy.policyNumber, pass.str("policyNumber"))

        val open = runBlocking { claims.fetchOpenClaims() }
        // The open claims are filtered by policy number, so claims on other policies would not
        // change the expected list.
        assertEquals(listOf("CLM-20261"), open.filter { it.policyNumber == policy.policyNumber }.map { it.claimId })
    }
}

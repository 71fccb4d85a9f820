/*
 * Loads a policy's payment summary through PaymentSummaryLoader, which is wired to real
 * repositories and a StubServer. It then checks the price, the payment options offered and the
 * default option. setUp signs jdoe in with a password-grant token request and stores the token on
 * the current user. It then builds the repository graph the loader needs, with one authorised
 * client shared by all of it. Both tests load the same policy; the second turns autopay on in the
 * loaded details before asking for options.
 */
package unnamed

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.jalrazo.calif.account.AccountTestGraph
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

/** What the pay-bill form offers for a policy's bill, loaded from the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
class PaymentSummaryLoaderTest {
    private lateinit var server: StubServer
    private lateinit var loader: PaymentSummaryLoader

    @Before
    fun setUp() {
        // Started first, so that server.url is known for the token request below.
        server = StubServer.fromSeed().startForApp()
        val app: Application = ApplicationProvider.getApplicationContext()
        val graph = AccountTestGraph(app)
        // The token comes from the server's own OAuth2 token endpoint with the password grant, so
        // the server recognises it on later calls; body!! turns a response without a body into a
        // test failure.
        val token = OkHttpClient().newCall(
            Request.Builder().url(server.url + "oauth2/default/v1/token")
                .post(FormBody.Builder().add("grant_type", "password").add("username", "jdoe").add("password", "Secret#123").build())
                .build()
        ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject.str("access_token") }
        // The access token is set on the User before it becomes the current user on the same
        // accountManagerHelper that AuthInterceptor is given.
        graph.accountManagerHelper.setCurrentUser(User("jdoe", "4290012345678", "94105", "004", "C-1001").apply { accessToken = token })
        // Every service built below uses this one client, so each of their calls goes through
        // AuthInterceptor.
        val client = OkHttpClient.Builder().addInterceptor(AuthInterceptor(graph.accountManagerHelper)).build()
        val converter = NetworkModule.provideConverterFactory()
        val api = InsuranceApiModule()
        val flags = FeatureFlagManager(graph.clubSettingsRepository, graph.prefs)
        val endpoints = GetEndpointUseCase(graph.clubSettingsRepository, graph.prefs)
        val urls = ApiUrlProvider(flags)
        // homeCards is shared by MembershipDetailsRepository and GetPoliciesListUseCase, so both
        // read home cards through the same service.
        val homeCards = HomeCardsRepository(
            HomeCardsMapper(),
            HomeCardsUrlProvider(graph.accountManagerHelper, endpoints, urls),
            NetworkModule.createRetrofit(client, converter, "https://api.roadside.example/mobileapp/").create(AwsHomeCardsService::class.java),
        )
        val membership = MembershipDetailsRepository(
            graph.accountManagerHelper,
            GetMyCardsUseCase(MyCardsUrlUseCase(graph.accountManagerHelper, endpoints), api.provideMyCardsService(client, converter)),
            MembershipMapper(),
            homeCards,
            api.provideMembershipDetailsService(client, converter),
            flags,
            MembershipUrlProvider(graph.accountManagerHelper, endpoints, urls),
        )
        // The loader gets the product payment repository, the member's payment methods and the
        // policies list; all three reach the server through the client above.
        loader = PaymentSummaryLoader(
            ProductPaymentRepository(
                AwsPaymentMapper(CardTypeMapper()),
                GetAutoPayDiscountUseCase(
                    NetworkModule.createRetrofit(client, converter, "https://api.roadside.example/mobileapp/").create(PromoApi::class.java),
                    membership, PromoMapper(), flags, urls,
                ),
                MembershipPaymentApiModule().provideAwsProductPaymentApi(client, converter),
                urls,
            ),
            GetMyPaymentMethodsUseCase(api.provideAwsPaymentsService(client, converter), PaymentMethodMapper(CardTypeMapper())),
            GetPoliciesListUseCase(homeCards),
        )
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aPolicyBillOffersTheMinimumDueWithTheMembersStoredCard() {
        // loadPaymentSummary suspends, so runBlocking holds the test thread until the whole load
        // has finished.
        val details = runBlocking { loader.loadPaymentSummary("CAA-7788990") }

        assertEquals("CAA-7788990", details.policyInfo!!.policyNumber)
        assertEquals(listOf("4242"), details.paymentMethods!!.cards!!.map { it.lastFour })
        // The price is a Double, so it is compared with a tolerance of 0.001.
        assertEquals(137.5, loader.getPrice(details), 0.001)
        // Without autopay all three options are offered, and with no choice passed getPriceType
        // falls back to MINIMUM.
        assertEquals(setOf(PaymentOption.MINIMUM, PaymentOption.TOTAL, PaymentOption.OTHER), loader.getPriceTypes(details))
        assertEquals(PaymentOption.MINIMUM, loader.getPriceType(details, null))
    }

    @Test
    fun aBillOnAutoPayOffersNoMinimum() {
        val details = runBlocking { loader.loadPaymentSummary("CAA-7788990") }
        // Only the fourth AutoPayDetails argument is true; setting it on the already loaded
        // details, with no second load, is enough to change the options.
        details.paymentInfo.autoPayDetails = AutoPayDetails(null, null, null, true, null, false)

        assertEquals(setOf(PaymentOption.TOTAL, PaymentOption.OTHER), loader.getPriceTypes(details))
        // With MINIMUM no longer offered, the default becomes OTHER rather than TOTAL.
        assertEquals(PaymentOption.OTHER, loader.getPriceType(details, null))
    }
}

/*
 * Runs insurance payments through PaymentProcessor, and card tokenisation through CardTokenizer,
 * against a local stub server started in every setUp. setUp gets an access token with a password
 * grant, stores it on the current user, and wires the processor, tokenizer and a
 * ProductPaymentRepository by hand. All three share one endpoint lookup, one set of feature flags
 * and the same URL providers. Each payment test submits a bill built in code, then reads the
 * balance back from the server to see what was taken. Card tests tokenize form input first and pay
 * with the resulting card.
 */
package unnamed

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.common.app.domain.model.error.TokenizationException
import com.jalrazo.calif.account.AccountTestGraph
import com.jalrazo.calif.insurance.domain.model.error.ProcessPaymentException
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import stubs.server.str

/** Paying an insurance bill with a new bank account or card against the stand-in payment servers. */
@RunWith(RobolectricTestRunner::class)
class PaymentProcessorTest {
    private lateinit var server: StubServer
    private lateinit var app: Application
    private lateinit var graph: AccountTestGraph
    private lateinit var client: OkHttpClient
    private lateinit var processor: PaymentProcessor
    private lateinit var tokenizer: CardTokenizer
    private lateinit var productPayments: ProductPaymentRepository

    @Before
    fun setUp() {
        // The server starts from its seed in every setUp and is stopped in tearDown, so each test
        // begins from the seeded balances.
        server = StubServer.fromSeed().startForApp()
        app = ApplicationProvider.getApplicationContext()
        graph = AccountTestGraph(app)
        // Gets an access token from the server's token endpoint with the password grant. The call
        // blocks, and use closes the response after the token is read.
        val token = OkHttpClient().newCall(
            Request.Builder().url(server.url + "oauth2/default/v1/token")
                .post(FormBody.Builder().add("grant_type", "password").add("username", "jdoe").add("password", "Secret#123").build())
                .build()
        ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject.str("access_token") }
        // The current user gets the token obtained above, plus member, zip and club values. The
        // same helper object is handed to the interceptor and the request builders below.
        graph.accountManagerHelper.setCurrentUser(User("jdoe", "4290012345678", "94105", "004", "C-1001").apply {
            accessToken = token
            firstName = "Jordan"
            lastName = "Rivera"
        })
        // Every service built below shares this one client with the auth interceptor.
        client = OkHttpClient.Builder().addInterceptor(AuthInterceptor(graph.accountManagerHelper)).build()
        val flags = FeatureFlagManager(graph.clubSettingsRepository, graph.prefs)
        val cache = NetworkModule.provideHttpCache(app)
        val endpoints = GetEndpointUseCase(graph.clubSettingsRepository, graph.prefs)
        val urls = ApiUrlProvider(flags)
        processor = PaymentProcessor(
            RateAppManager(graph.prefs),
            CacheInvalidator(
                cache, HomeCardsUrlProvider(graph.accountManagerHelper, endpoints, urls),
                MyCardsUrlUseCase(graph.accountManagerHelper, endpoints),
                MembershipUrlProvider(graph.accountManagerHelper, endpoints, urls),
            ),
            PaymentResponseMapper(),
            PaymentRequestFactory(graph.accountManagerHelper, CardTypeMapper()),
            InsuranceApiModule().provideAwsPostPaymentService(client, NetworkModule.provideConverterFactory()),
            urls,
        )
        val api = InsuranceApiModule()
        val converter = NetworkModule.provideConverterFactory()
        tokenizer = CardTokenizer(
            api.provideIpgService(client, converter),
            api.provideAwsPaymentsService(client, converter),
            graph.accountManagerHelper,
        )
        // The home-cards and promo services use a fixed base URL, while the other services here
        // come from InsuranceApiModule and MembershipPaymentApiModule.
        val membership = MembershipDetailsRepository(
            graph.accountManagerHelper,
            GetMyCardsUseCase(MyCardsUrlUseCase(graph.accountManagerHelper, endpoints), api.provideMyCardsService(client, converter)),
            MembershipMapper(),
            HomeCardsRepository(
                HomeCardsMapper(),
                HomeCardsUrlProvider(graph.accountManagerHelper, endpoints, urls),
                NetworkModule.createRetrofit(client, converter, "https://api.roadside.example/mobileapp/").create(AwsHomeCardsService::class.java),
            ),
            api.provideMembershipDetailsService(client, converter),
            flags,
            MembershipUrlProvider(graph.accountManagerHelper, endpoints, urls),
        )
        productPayments = ProductPaymentRepository(
            AwsPaymentMapper(CardTypeMapper()),
            GetAutoPayDiscountUseCase(
                NetworkModule.createRetrofit(client, converter, "https://api.roadside.example/mobileapp/").create(PromoApi::class.java),
                membership, PromoMapper(), flags, urls,
            ),
            MembershipPaymentApiModule().provideAwsProductPaymentApi(client, converter),
            urls,
        )
    }

    @After
    fun tearDown() = server.stop()

    /** The auto policy's bill as the payments server states it: 137.50 due now, 412.50 in all. */
    private fun autoPolicyBill(enrollInAutoPay: Boolean): ProductDetails {
        // 137.50 is due now out of a 412.50 balance; the last two strings are the policy number
        // and product type.
        val due = PaymentDueInfo(137.5, 412.5, "01/05/2027", false, "CAA-7788990", "AUTO")
        // Only the last argument changes between tests: whether the bill enrols in auto pay.
        val autoPay = AutoPayDetails(null, null, null, false, null, enrollInAutoPay)
        val payment = Payment(
            "CAA-7788990", false, listOf(due), null, null, autoPay, true, null,
            true, true, true, false, true, null, emptySet(), emptySet(), due, emptyList(), true,
        )
        return ProductDetails(payment, null, null, "CAA-7788990", null, null, ProductCategory.ProductType.INSURANCE)
    }

    private fun newBankAccount() = ECheckPaymentMethod(
        null, null, null, "121000358", "Jordan Rivera", "Checking", "000123456789", isNewPaymentMethod = true, shouldSavePaymentMethod = false,
    )

    /** The policy's balance as the app reads its bill back from the payments server. */
    private fun balanceOnServer(): Double =
        runBlocking { productPayments.getProductPaymentInfo(ProductType.INSURANCE, "CAA-7788990") }!!.paymentDueSummary!!.balanceAmount

    @Test
    fun memberPaysPartOfTheBillWithANewBankAccountAndEnrolsInAutoPay() {
        // 200.00 is above the 137.50 due but within the 412.50 balance.
        val checkout = CheckoutDetails(policyNumber = "CAA-7788990", paymentAmount = 200.0, eCheck = newBankAccount())

        val result = runBlocking { processor.submitPayment(autoPolicyBill(enrollInAutoPay = true), checkout) }

        // The amount differs from the amount due, yet the whole requested amount went through, so
        // the status is Full.
        assertEquals(PaymentStatus.Full, result.paymentStatus)
        assertTrue(result.confirmationNumber!!.isNotEmpty())
        assertTrue(result.isAutoPayEnrolled)
        // balanceOnServer asks the server for the policy's live balance: 412.50 − 200.00 leaves
        // 212.50.
        assertEquals(212.5, balanceOnServer(), 0.001)
    }

    @Test
    fun anAmountAboveTheBalanceIsRefusedBeforeAnythingIsSent() {
        val checkout = CheckoutDetails(policyNumber = "CAA-7788990", paymentAmount = 500.0, eCheck = newBankAccount())

        // 500.00 exceeds the 412.50 balance. The thrown exception is caught and cast so its
        // reasons can be read.
        val error = runCatching { runBlocking { processor.submitPayment(autoPolicyBill(enrollInAutoPay = false), checkout) } }
            .exceptionOrNull() as ProcessPaymentException

        assertEquals(listOf(ProcessPaymentException.Reason.PAYMENT_AMOUNT_TOO_HIGH), error.reasons)
        // The balance is unchanged, so no payment reached the server.
        assertEquals(412.5, balanceOnServer(), 0.001)
    }

    /**
     * A card as the card form hands it to the tokenizer: number, expiry month (holderName) and
     * year (expiry), security code (address) and billing ZIP (token).
     */
    private fun newCard(number: String, month: String, year: String) = CardInfo(
        null, null, "Jordan Rivera", month, year, "123", false, "94105", null, number, false, false, null,
    )

    @Test
    fun memberPaysTheAmountDueWithANewCard() {
        // The expiry year is two years ahead, kept as two digits, so the card is unexpired
        // whenever the test runs. In year Y it is the last two digits of Y + 2.
        val year = (java.time.Year.now().value + 2).toString().takeLast(2)
        // The number is passed with spaces, as the card form would enter it.
        val card = runBlocking { tokenizer.tokenize(newCard("4111 1111 1111 1111", "09", year)) }
        assertTrue(card.isVerified)
        assertEquals(CardBrand.VISA, card.brand)
        assertEquals("1111", card.lastFour)

        val checkout = CheckoutDetails(policyNumber = "CAA-7788990", paymentAmount = 137.5, card = card)
        val result = runBlocking { processor.submitPayment(autoPolicyBill(enrollInAutoPay = false), checkout) }

        assertEquals(PaymentStatus.Full, result.paymentStatus)
        // 412.50 − 137.50 leaves 275.00.
        assertEquals(275.0, balanceOnServer(), 0.001)
    }

    @Test
    fun aMistypedOrExpiredCardIsRefused() {
        val year = (java.time.Year.now().value + 2).toString().takeLast(2)
        // The first card differs from the accepted one only in its last digit. The second has
        // expiry month 01 and year 20, in the past.
        val refusals = listOf(newCard("4111 1111 1111 1112", "09", year), newCard("4111 1111 1111 1111", "01", "20")).map { card ->
            runCatching { runBlocking { tokenizer.tokenize(card) } }.exceptionOrNull() as? TokenizationException
        }
        // as? turns a successful tokenisation or any other exception into null, which then fails
        // this assertion.
        refusals.forEach { assertEquals(TokenizationException.FailureReason.DECLINED, it?.failureReason) }
        // No payment token was stored on the server for either refused card.
        assertNull(server.array("paymentTokens").firstOrNull())
    }
}

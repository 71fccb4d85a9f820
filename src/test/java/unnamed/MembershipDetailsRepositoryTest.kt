/*
 * Builds MembershipDetailsRepository by hand from the account test graph, real OkHttp and Retrofit
 * services and the stub server, then checks the membership it loads. The order of setup matters.
 * Club 004's settings are loaded and its code stored before the flag, endpoint and URL helpers are
 * built on the same graph. The signed-in user with its token is set before any call is made
 * through the AuthInterceptor that holds the same account manager helper.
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

/** The signed-in member's membership and cards, loaded from the stand-in membership server. */
@RunWith(RobolectricTestRunner::class)
class MembershipDetailsRepositoryTest {
    private lateinit var server: StubServer
    private lateinit var graph: AccountTestGraph
    private lateinit var repository: MembershipDetailsRepository

    @Before
    fun setUp() {
        // Each test gets a new server from the seed data, which tearDown stops.
        server = StubServer.fromSeed().startForApp()
        val app: Application = ApplicationProvider.getApplicationContext()
        graph = AccountTestGraph(app)
        runBlocking { GetClubSettingsUseCase(graph.clubSettingsLoader)("004") }
        graph.prefs.putValue("KEY_CLUB_CODE", "004")
        // Signs in with the password grant at the server's token endpoint and keeps only the
        // access_token field of the JSON reply. If the reply has no body, body!! throws and setup
        // fails.
        val token = OkHttpClient().newCall(
            Request.Builder().url(server.url + "oauth2/default/v1/token")
                .post(FormBody.Builder().add("grant_type", "password").add("username", "jdoe").add("password", "Secret#123").build())
                .build()
        ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject.str("access_token") }
        graph.accountManagerHelper.setCurrentUser(User("jdoe", "4290012345678", "94105", "004", "C-1001").apply {
            accessToken = token
            firstName = "Jane"
            lastName = "Doe"
        })
        val client = OkHttpClient.Builder().addInterceptor(AuthInterceptor(graph.accountManagerHelper)).build()
        val converter = NetworkModule.provideConverterFactory()
        val flags = FeatureFlagManager(graph.clubSettingsRepository, graph.prefs)
        val endpoints = GetEndpointUseCase(graph.clubSettingsRepository, graph.prefs)
        val urls = ApiUrlProvider(flags)
        val api = InsuranceApiModule()
        // Every service shares the one client, so each of the repository's requests passes through
        // AuthInterceptor.
        repository = MembershipDetailsRepository(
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
    }

    /**
     * Stopping here lets the next test start its own server from the seed.
     */
    @After
    fun tearDown() = server.stop()

    @Test
    fun memberSeesTheirMembershipWithTheHouseholdAndThePendingLevel() {
        val membership = runBlocking { repository.loadMemberDetails() }

        // The member number matches the user set in setUp.
        assertEquals("4290012345678", membership.memberNumber)
        assertEquals("Plus", membership.memberLevel)
        assertEquals("2027-01-15", membership.expirationDate)
        assertEquals(listOf(Member("Jane", "Doe", true), Member("Sam", "Doe", false)), membership.members)
        assertEquals("Jane Doe", membership.name)
        assertEquals(PendingBenefit("Premier", "2027-01-16"), membership.pendingBenefit)
    }
}

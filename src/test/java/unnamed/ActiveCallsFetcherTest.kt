/*
 * Checks that ActiveCallsFetcher reads the signed-in member's active roadside calls from a server
 * started fresh for each test. signInAndBuildFetcher signs the member in through the graph. It
 * requests a password grant from the server's token URL and stores that token in the Okta client.
 * It then wires the refresh manager, an OkHttp client with an auth interceptor and a token
 * authenticator, and the fetcher over the ERS API. The first test compares the stored refresh
 * token before and after the fetch to show that a refresh ran. The other two delete club 004's
 * endpoints from the server data before building the fetcher, to reach the fallback URL and the
 * failure.
 */
package unnamed

import com.google.gson.JsonParser
import com.jalrazo.calif.account.AccountTestGraph
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServer

/**
 * The member's active roadside calls read from the stand-in server by the app's fetcher: the
 * club's active-calls URL with the club's code as vendor, after a forced token refresh; the
 * call-status URL when the club publishes no active-calls URL.
 */
@RunWith(RobolectricTestRunner::class)
class ActiveCallsFetcherTest {
    private lateinit var server: StubServer
    /**
     * The getter calls RuntimeEnvironment.getApplication() on each access, so it always returns
     * the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var graph: AccountTestGraph

    @Before
    fun setUp() {
        // A new server per test keeps the endpoints that removeEndpoint deletes from leaking into
        // other tests.
        server = StubServer.fromSeed().startForApp()
        graph = AccountTestGraph(app)
    }

    @After
    fun tearDown() = server.stop()

    /** Club 004's member jdoe signed in: the access token on the app's user, the sign-in credential stored. */
    private fun signInAndBuildFetcher(): ActiveCallsFetcher {
        // Signs in with the same user name and password that the token request below sends.
        graph.signIn(server.url, "jdoe", "Secret#123", User("jdoe", "4290012345678", "94105", "004", "C-1001"))
        // The password grant is posted straight to the server's token URL. The response is closed
        // by use once its body has been parsed into a JsonObject.
        val grant = OkHttpClient().newCall(
            Request.Builder().url(server.url + "oauth2/default/v1/token")
                .post(FormBody.Builder().add("grant_type", "password").add("username", "jdoe").add("password", "Secret#123").build())
                .build()
        ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
        val oktaSetup = OktaSignInInitializer(app)
        // initializeOkta runs before awaitReady, and the grant is stored so the Okta client holds
        // a refresh token for the refresh manager to use.
        runBlocking { oktaSetup.initializeOkta(); OktaClientProvider.awaitReady().storeToken(OktaToken.from(grant)) }

        val prefs = graph.prefs
        val accounts = graph.accountManagerHelper
        val endpoints = GetEndpointUseCase(graph.clubSettingsRepository, prefs)
        val featureFlags = FeatureFlagManager(graph.clubSettingsRepository, prefs)
        val converter = NetworkModule.provideConverterFactory()
        // The refresh API has its own client, built from provideRefreshClient, separate from the
        // client built below that carries the authenticator.
        val refreshTokenApi = NetworkModule.provideMobileAppService(NetworkModule.provideRefreshClient(AuthInterceptor(accounts)), converter)
        val logout = moduleLogoutService(app, prefs, accounts, graph.clubSettingsRepository, graph.analytics, NetworkModule.provideHttpCache(app), oktaSetup)
        // One resetExpiry instance is shared by TokenSaver and the refresh manager.
        val resetExpiry = ResetAccessTokenExpireUseCase(prefs)
        val refresh = OktaRefreshTokenManager(
            app, accounts, prefs, GetRefreshTokenUseCase(refreshTokenApi, endpoints), logout,
            PerformWebViewLoginUseCase(OAuthLoginFormBuilder(endpoints, accounts)), graph.analytics,
            TokenSaver(accounts, app, "test-account", SaveUserUseCase(accounts), resetExpiry),
            resetExpiry, featureFlags, OktaSignInUseCase(oktaSetup)
        )
        // Every request carries the interceptor, and the authenticator lambda hands token renewal
        // to the refresh manager.
        val client = NetworkModule.provideOkHttpClient(AuthInterceptor(accounts)) { TokenAuthenticator(refresh) }
        return ActiveCallsFetcher(ApiModule().provideErsApi(client, converter), graph.clubSettingsResolver, CallStatusMapper(), refresh, endpoints)
    }

    /**
     * Returns null when the Okta client holds no token.
     */
    private fun storedRefreshToken() = runBlocking { OktaClientProvider.awaitReady().tokenOrNull()?.refreshToken }

    @Test
    fun activeCallsOfTheMemberAtTheClubAreRead() {
        val fetcher = signInAndBuildFetcher()
        // Read before fetching, so the inequality below can only hold if the fetch replaced the
        // refresh token.
        val refreshTokenBefore = storedRefreshToken()

        val calls = runBlocking { fetcher.fetchActiveCalls() }

        // The open call the member made with club 004; the cleared one is history, another member's call is not read.
        assertEquals(listOf(CallData("RSO-1", "2026-12-14", "DISPATCHED")), calls)
        // The token was renewed before the request.
        assertNotEquals(refreshTokenBefore, storedRefreshToken())
    }

    /**
     * Deletes every endpoint of the given type from club 004's settings in the server data. Both
     * tests call it before signInAndBuildFetcher, so every later settings read sees the endpoint
     * gone.
     */
    private fun removeEndpoint(type: String) =
        server.data.getAsJsonObject("clubSettings").getAsJsonObject("004").getAsJsonArray("endPoints")
            .removeAll { it.asJsonObject.get("type").asString == type }

    @Test
    fun callStatusUrlServesWhenTheClubHasNoActiveCallsUrl() {
        removeEndpoint("RSOGetActiveCallsURL")
        val fetcher = signInAndBuildFetcher()
        // The result is the same call as in the first test, now served through the call-status
        // URL.
        assertEquals(listOf(CallData("RSO-1", "2026-12-14", "DISPATCHED")), runBlocking { fetcher.fetchActiveCalls() })
    }

    @Test
    fun fetchFailsWhenTheClubHasNeitherUrl() {
        removeEndpoint("RSOGetActiveCallsURL")
        removeEndpoint("RSOGetCallStatusURL")
        val fetcher = signInAndBuildFetcher()
        val failure = assertThrows(Exception::class.java) { runBlocking { fetcher.fetchActiveCalls() } }
        // With both URLs gone the fetch throws, and the exact message is checked.
        assertEquals("ClubSettings or RSOGetCallStatusURL was null", failure.message)
    }
}

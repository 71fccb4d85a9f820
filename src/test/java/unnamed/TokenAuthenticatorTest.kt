/*
 * Builds the app's OkHttp client with AuthInterceptor and a TokenAuthenticator backed by
 * OktaRefreshTokenManager. It signs a club 005 member in with a real refresh token but a stale
 * access token and calls the StubServer's userinfo endpoint. One test expects the 401 to be
 * answered by a refresh and a repeated call that returns 200, with new tokens saved. The other
 * sets a refresh token the server never issued and expects the 401 to stand with the member logged
 * out.
 */
package unnamed

import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServer
import stubs.server.str

/**
 * A call that gets a 401 for a stale token is sent again once the token refresh (the club's
 * RefreshTokenURL) has saved new tokens; when the refresh itself is refused, the member is
 * logged out and the 401 stands.
 */
@RunWith(RobolectricTestRunner::class)
class TokenAuthenticatorTest {
    private lateinit var server: StubServer
    /**
     * A getter, so every use reads the current Robolectric application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var accountManagerHelper: AccountManagerHelper
    private lateinit var appPrefs: PreferenceStore
    private lateinit var client: OkHttpClient

    @Before
    fun setUp() {
        server = StubServer.fromSeed().startForApp()
        appPrefs = NetworkModule.provideAppPreferences(app)
        accountManagerHelper = AccountManagerHelper(app)
        val cache = NetworkModule.provideHttpCache(app)
        val converter = NetworkModule.provideConverterFactory()
        // A lateinit local lets the client take a lambda that returns the authenticator before it
        // exists; invoking the lambda before the assignment further down would throw
        // UninitializedPropertyAccessException.
        lateinit var authenticator: TokenAuthenticator
        client = NetworkModule.provideOkHttpClient(AuthInterceptor(accountManagerHelper)) { authenticator }
        // The club settings repository is built on the client, and the endpoints, flags and logout
        // the authenticator needs are built from that repository, hence the lazily passed
        // authenticator.
        val repository = moduleClubSettingsRepository(app, client, cache)
        val endpoints = GetEndpointUseCase(repository, appPrefs)
        val featureFlags = FeatureFlagManager(repository, appPrefs)
        // The refresh API gets its own client from provideRefreshClient rather than the client
        // above.
        val refreshTokenApi = NetworkModule.provideMobileAppService(NetworkModule.provideRefreshClient(AuthInterceptor(accountManagerHelper)), converter)
        val analytics = AnalyticsTracker(accountManagerHelper, appPrefs, app)
        val oktaSetup = OktaSignInInitializer(app)
        val logout = moduleLogoutService(app, appPrefs, accountManagerHelper, repository, analytics, cache, oktaSetup)
        // The same ResetAccessTokenExpireUseCase goes to TokenSaver and to the refresh manager.
        val resetExpiry = ResetAccessTokenExpireUseCase(appPrefs)
        authenticator = TokenAuthenticator(
            OktaRefreshTokenManager(
                app, accountManagerHelper, appPrefs,
                GetRefreshTokenUseCase(refreshTokenApi, endpoints), logout,
                PerformWebViewLoginUseCase(OAuthLoginFormBuilder(endpoints, accountManagerHelper)), analytics,
                TokenSaver(accountManagerHelper, app, "test-account", SaveUserUseCase(accountManagerHelper), resetExpiry),
                resetExpiry, featureFlags, OktaSignInUseCase(oktaSetup)
            )
        )
        // A member of club 005, whose settings leave the hosted sign-in off, signed in with a
        // token the server no longer takes.
        appPrefs.putValue("KEY_CLUB_CODE", "005")
        // The refresh token comes from a password-grant sign-in of rroe, so the server knows it;
        // only the access token is made stale.
        val refreshToken = OkHttpClient().newCall(
            Request.Builder().url(server.url + "oauth2/default/v1/token")
                .post(FormBody.Builder().add("grant_type", "password").add("username", "rroe").add("password", "Pass#word9").build())
                .build()
        ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject.str("refresh_token") }
        accountManagerHelper.setCurrentUser(User("rroe", "4290055512345", "10001", "005", "C-2001").apply {
            setAccessToken("stale")
            setRefreshToken(refreshToken)
        })
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Returns only the status code; use closes the response.
     */
    private fun userInfoStatus(): Int =
        client.newCall(Request.Builder().url(server.url + "oauth2/default/v1/userinfo").build()).execute().use { it.code }

    @Test
    fun staleTokenIsRefreshedAndTheCallSentAgain() {
        // A 200 here means the 401 led to a refresh and the call was sent again with the new
        // token.
        assertEquals(200, userInfoStatus())
        val token = accountManagerHelper.getUser()!!.accessToken
        assertNotEquals("stale", token)
        // The saved access token verifies on the server and names rroe as its subject.
        assertEquals("rroe", server.tokens.verify(token)!!.str("sub"))
        // The refresh must also store a TOKEN_EXPIRE_EPOCH_TIME that lies in the future.
        assertTrue(appPrefs.getLong("TOKEN_EXPIRE_EPOCH_TIME") > DateUtils.currentTimeMillis())
    }

    @Test
    fun refusedRefreshLogsTheMemberOut() {
        // unknown is a refresh token the server never issued, so the refresh is refused.
        accountManagerHelper.getUser()!!.setRefreshToken("unknown")
        assertEquals(401, userInfoStatus())
        // getUser returning null shows the logout cleared the current user.
        assertNull(accountManagerHelper.getUser())
    }
}

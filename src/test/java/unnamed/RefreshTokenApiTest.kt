/*
 * Calls RefreshTokenApi through Retrofit against a StubServer. signInRefreshToken gets a refresh
 * token for jdoe from the server's password-grant token endpoint. Each test posts that token with
 * a club code to the server's refresh-token URL. It expects either new tokens or an HttpException
 * with code 401.
 */
package unnamed

import com.common.app.data.remote.dto.RefreshTokenRequestDto
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.ServerSetting
import stubs.server.StubServer
import stubs.server.str

/**
 * The refresh call the app makes through RefreshTokenApi against the
 * stand-in server: a live refresh token gives new tokens once; a used or unknown one gets a 401,
 * the answer on which the app's refresh logic logs the member out.
 */
@RunWith(RobolectricTestRunner::class)
class RefreshTokenApiTest {
    private lateinit var server: StubServer
    private lateinit var api: RefreshTokenApi

    @Before
    fun setUp() {
        server = StubServer.fromSeed().startForApp()
        // The base URL goes through ServerSetting.rebase, but each call below passes its full URL,
        // built from server.url, as the first argument.
        api = Retrofit.Builder()
            .baseUrl(ServerSetting.rebase("https://api.roadside.example/mobileapp/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(RefreshTokenApi::class.java)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Uses a plain OkHttpClient with no interceptor and reads the refresh_token field of the JSON
     * reply.
     */
    private fun signInRefreshToken(): String = OkHttpClient().newCall(
        Request.Builder().url(server.url + "oauth2/default/v1/token")
            .post(FormBody.Builder().add("grant_type", "password").add("username", "jdoe").add("password", "Secret#123").build())
            .build()
    ).execute().use { com.google.gson.JsonParser.parseString(it.body!!.string()).asJsonObject.str("refresh_token") }

    @Test
    fun refreshTokenWorksOnceThenGets401() {
        val refreshToken = signInRefreshToken()
        val url = server.url + "mobileapp/v1/refresh-token"
        val refreshed = runBlocking { api.refreshToken(url, RefreshTokenRequestDto(refreshToken, "mobile", "004")) }
        // A non-null result from verify means the server accepts the returned idToken as one it
        // issued.
        assertNotNull(server.tokens.verify(refreshed.idToken))
        // The refresh hands back a different refresh token from the one sent.
        assertNotEquals(refreshToken, refreshed.refreshToken)
        try {
            // The same, already used refresh token is sent a second time.
            runBlocking { api.refreshToken(url, RefreshTokenRequestDto(refreshToken, "mobile", "004")) }
            // fail throws an AssertionError, which the HttpException catch does not catch, so an
            // accepted reuse fails the test.
            fail("a used refresh token was accepted")
        } catch (e: HttpException) {
            assertEquals(401, e.code())
        }
    }

    @Test
    fun refreshTokenOfAnotherClubGets401() {
        val refreshToken = signInRefreshToken()
        try {
            // The same fresh token, sent with club code 005 instead of the 004 accepted in the
            // other test.
            runBlocking { api.refreshToken(server.url + "mobileapp/v1/refresh-token", RefreshTokenRequestDto(refreshToken, "mobile", "005")) }
            fail("a refresh token was accepted for another club")
        } catch (e: HttpException) {
            assertEquals(401, e.code())
        }
    }
}

package stubs.server

import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class StubServerSignInTest {
    private lateinit var server: StubServer
    private val client = OkHttpClient()

    @Before
    fun start() {
        server = StubServer.fromSeed().start()
    }

    @After
    fun stop() = server.stop()

    private fun signIn(username: String, password: String) = client.newCall(
        Request.Builder()
            .url(server.url + "oauth2/default/v1/token")
            .post(FormBody.Builder().add("grant_type", "password").add("username", username).add("password", password).build())
            .build()
    ).execute()

    @Test
    fun wrongPasswordIsRefusedWithoutTokens() {
        signIn("jdoe", "not-the-password").use { response ->
            assertEquals(401, response.code)
            val body = JsonParser.parseString(response.body!!.string()).asJsonObject
            assertEquals("invalid_grant", body.str("error"))
            assertTrue(body.str("error_description").contains("E0000004"))
            assertFalse(body.has("access_token"))
        }
    }

    @Test
    fun rightPasswordGivesTokensTheServerAccepts() {
        val tokens = signIn("jdoe", "Secret#123").use { JsonParser.parseString(it.body!!.string()).asJsonObject }
        val claims = server.tokens.verify(tokens.str("access_token"))
        assertNotNull(claims)
        assertEquals("jdoe", claims!!.str("sub"))
        assertEquals("004", claims.str("clubCode"))
    }

    @Test
    fun lockedAccountIsRefusedEvenWithItsPassword() {
        signIn("locked", "Locked#1").use { response ->
            assertEquals(403, response.code)
            assertTrue(response.body!!.string().contains("E0000119"))
        }
    }
}

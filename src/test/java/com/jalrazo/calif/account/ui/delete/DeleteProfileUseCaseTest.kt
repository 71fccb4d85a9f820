/*
 * Loads club 004's settings against a seeded stub server, then builds DeleteProfileUseCase on its
 * own Retrofit. That Retrofit's OkHttp interceptor adds a bearer header only when a token is
 * given. signIn posts a password grant straight to the server's token endpoint and returns the
 * status with the body. Each test can then check whether jdoe can still sign in after the delete
 * attempt.
 */
package com.jalrazo.calif.account.ui.delete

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
import retrofit2.HttpException
import retrofit2.Retrofit
import stubs.server.StubServer
import stubs.server.str
import unnamed.DeleteProfileService
import unnamed.DeleteProfileUseCase
import unnamed.GetClubSettingsUseCase
import unnamed.GetEndpointUseCase

/** Deleting the signed-in member's profile at the club's DeleteProfileURL endpoint. */
@RunWith(RobolectricTestRunner::class)
class DeleteProfileUseCaseTest {
    private lateinit var server: StubServer
    private lateinit var graph: AccountTestGraph

    @Before
    fun setUp() {
        server = StubServer.fromSeed().startForApp()
        graph = AccountTestGraph(ApplicationProvider.getApplicationContext())
        runBlocking { GetClubSettingsUseCase(graph.clubSettingsLoader)("004") }
    }

    @After
    fun tearDown() = server.stop()

    /**
     * The status code is paired with the raw body, and both are read inside use so the response is
     * closed before returning.
     */
    private fun signIn(): Pair<Int, String> = OkHttpClient().newCall(
        Request.Builder().url(server.url + "oauth2/default/v1/token")
            .post(FormBody.Builder().add("grant_type", "password").add("username", "jdoe").add("password", "Secret#123").build())
            .build()
    ).execute().use { it.code to it.body!!.string() }

    /** The use case with its service sending [token] as the session's bearer token (none when null). */
    private fun useCase(token: String?): DeleteProfileUseCase {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            // With a null token no Authorization header is sent, which is how the refusal case is
            // made.
            token?.let { request.header("Authorization", "Bearer $it") }
            chain.proceed(request.build())
        }.build()
        val service = Retrofit.Builder().baseUrl(server.url).client(client).build().create(DeleteProfileService::class.java)
        return DeleteProfileUseCase(service, GetEndpointUseCase(graph.clubSettingsRepository, graph.prefs))
    }

    @Test
    fun signedInMemberDeletesTheirProfileAndCannotSignInAgain() {
        val token = JsonParser.parseString(signIn().second).asJsonObject.str("access_token")
        runBlocking { useCase(token).deleteProfile() }
        // A 401 on a second sign-in shows the account is gone at the server, not only that the
        // delete call returned.
        assertEquals(401, signIn().first)
    }

    @Test
    fun deletionWithoutASessionIsRefused() {
        val error = runCatching { runBlocking { useCase(null).deleteProfile() } }.exceptionOrNull()
        // The cast to retrofit's HttpException exposes the status; any other error type fails the
        // test at the cast.
        assertEquals(401, (error as HttpException).code())
        // Sign-in still answers 200, so the refused delete removed nothing.
        assertEquals(200, signIn().first)
    }
}

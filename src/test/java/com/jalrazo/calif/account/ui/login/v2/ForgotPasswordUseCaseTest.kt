package com.jalrazo.calif.account.ui.login.v2

import androidx.test.core.app.ApplicationProvider
import com.common.app.domain.model.error.ValidationException
import com.jalrazo.calif.account.AccountTestGraph
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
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
import unnamed.ApiHelper
import unnamed.ForgotPasswordUseCase
import unnamed.GetClubSettingsUseCase
import unnamed.GetEndpointUseCase
import unnamed.ResetPasswordApi

/** Recovering access by setting a new password at the club's ForgotPasswordUrl endpoint. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordUseCaseTest {
    private lateinit var server: StubServer
    private lateinit var useCase: ForgotPasswordUseCase

    @Before
    fun setUp() {
        server = StubServer.fromSeed().startForApp()
        val graph = AccountTestGraph(ApplicationProvider.getApplicationContext())
        runBlocking { GetClubSettingsUseCase(graph.clubSettingsLoader)("004") }
        useCase = ForgotPasswordUseCase(
            graph.retrofit(server.url).create(ResetPasswordApi::class.java),
            GetEndpointUseCase(graph.clubSettingsRepository, graph.prefs),
            ApiHelper(),
        )
    }

    @After
    fun tearDown() = server.stop()

    private fun signIn(password: String) = OkHttpClient().newCall(
        Request.Builder().url(server.url + "oauth2/default/v1/token")
            .post(FormBody.Builder().add("grant_type", "password").add("username", "jdoe").add("password", password).build())
            .build()
    ).execute().use { it.code }

    @Test
    fun newPasswordReplacesTheOldOne() {
        val message = runBlocking { useCase.resetPassword(" jdoe ", "blue", "Harbor#2027") }
        assertEquals("Your password was changed.", message)
        assertEquals(200, signIn("Harbor#2027"))
        assertEquals(401, signIn("Secret#123"))
    }

    @Test
    fun tooShortPasswordIsRefused() {
        val error = runCatching { runBlocking { useCase.resetPassword("jdoe", "blue", "short") } }.exceptionOrNull()
        assertTrue(error is ValidationException)
        assertEquals(200, signIn("Secret#123"))
    }
}

/*
 * Calls ForgotPasswordUseCase directly against a fresh StubServer, with club "004" settings loaded
 * first so the endpoint lookup can resolve the club's reset URL. Each refusal surfaces as an
 * exception type that the test checks.
 */
package com.jalrazo.calif.account.ui.login.v2

import androidx.test.core.app.ApplicationProvider
import com.common.app.domain.model.error.ValidationException
import com.jalrazo.calif.account.AccountTestGraph
import com.jalrazo.calif.account.domain.model.TriesExceededException
import kotlinx.coroutines.runBlocking
import org.junit.After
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

/** A password reset asked at the club's ForgotPasswordUrl endpoint: refused unless user name and ZIP code match an unlocked account. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordUseCaseTest {
    private lateinit var server: StubServer
    private lateinit var useCase: ForgotPasswordUseCase

    @Before
    fun setUp() {
        // Started in setUp rather than in a field initialiser, and stopped in tearDown.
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

    @Test
    fun wrongZipOrLockedAccountIsRefused() {
        // runCatching around runBlocking captures the exception thrown by the suspend call. If
        // none is thrown, exceptionOrNull is null and the type check fails.
        val wrongZip = runCatching { runBlocking { useCase.resetPassword("jdoe", "94016", "004") } }.exceptionOrNull()
        assertTrue(wrongZip is ValidationException)
        // A correct ZIP code does not help a locked account; that refusal is a different exception
        // from the wrong-ZIP case.
        val locked = runCatching { runBlocking { useCase.resetPassword("locked", "94105", "004") } }.exceptionOrNull()
        assertTrue(locked is TriesExceededException)
    }
}

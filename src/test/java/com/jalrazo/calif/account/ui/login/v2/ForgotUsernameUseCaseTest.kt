/*
 * Calls ForgotUsernameUseCase directly against a fresh StubServer, and checks that the two kinds
 * of bad membership number fail with different exception types. The URL comes from ApiUrlProvider
 * over a feature flag manager, and no club settings are loaded in this test.
 */
package com.jalrazo.calif.account.ui.login.v2

import androidx.test.core.app.ApplicationProvider
import com.jalrazo.calif.account.AccountTestGraph
import com.jalrazo.calif.account.domain.model.MembershipNotRegisteredException
import com.common.app.domain.model.error.ValidationException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import unnamed.ApiHelper
import unnamed.ApiUrlProvider
import unnamed.FeatureFlagManager
import unnamed.ForgotUsernameApi
import unnamed.ForgotUsernameUseCase

/** Recovering a forgotten user name from the membership number. */
@RunWith(RobolectricTestRunner::class)
class ForgotUsernameUseCaseTest {
    private lateinit var server: StubServer
    private lateinit var useCase: ForgotUsernameUseCase

    @Before
    fun setUp() {
        server = StubServer.fromSeed().startForApp()
        val graph = AccountTestGraph(ApplicationProvider.getApplicationContext())
        // The API is built on the stub server's URL, as in the password reset test.
        useCase = ForgotUsernameUseCase(
            graph.retrofit(server.url).create(ForgotUsernameApi::class.java),
            ApiUrlProvider(FeatureFlagManager(graph.clubSettingsRepository, graph.prefs)),
            ApiHelper(),
        )
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun unknownOrMalformedNumbersAreRefused() {
        // A 13-digit number that matches no member is refused as not registered.
        val unknown = runCatching { runBlocking { useCase.requestUsername("4290000000000") } }.exceptionOrNull()
        assertTrue(unknown is MembershipNotRegisteredException)
        // A number containing a letter fails with ValidationException, not as an unregistered
        // membership.
        val malformed = runCatching { runBlocking { useCase.requestUsername("42a") } }.exceptionOrNull()
        assertTrue(malformed is ValidationException)
    }
}

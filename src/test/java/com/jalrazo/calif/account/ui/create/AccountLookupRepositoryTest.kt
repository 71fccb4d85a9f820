/*
 * Starts a seeded stub server that the app's server setting points at, then loads club 004's
 * settings so the lookup endpoint can be resolved. It builds the repository from a Retrofit
 * service on the server's URL and an endpoint use case that reads the same settings repository and
 * preferences. The single test checks both ways verifyMembership reports a number the server
 * doesn't know.
 */
package com.jalrazo.calif.account.ui.create

import androidx.test.core.app.ApplicationProvider
import com.jalrazo.calif.account.AccountTestGraph
import com.jalrazo.calif.account.domain.model.MembershipNumberNotFoundException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import unnamed.AccountLookupRepository
import unnamed.ApiHelper
import unnamed.AwsAccountLookupService
import unnamed.GetClubSettingsUseCase
import unnamed.GetEndpointUseCase

/** Looking up a membership by number and ZIP code at the club's AwsAccountLookupUrl endpoint. */
@RunWith(RobolectricTestRunner::class)
class AccountLookupRepositoryTest {
    private lateinit var server: StubServer
    private lateinit var repository: AccountLookupRepository

    @Before
    fun setUp() {
        server = StubServer.fromSeed().startForApp()
        val graph = AccountTestGraph(ApplicationProvider.getApplicationContext())
        // Must come before the repository is used, since GetEndpointUseCase finds the endpoint
        // through the club settings repository that this call fills.
        runBlocking { GetClubSettingsUseCase(graph.clubSettingsLoader)("004") }
        repository = AccountLookupRepository(
            graph.retrofit(server.url).create(AwsAccountLookupService::class.java),
            GetEndpointUseCase(graph.clubSettingsRepository, graph.prefs),
            ApiHelper(),
        )
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun unknownNumberIsNotFound() {
        // runCatching turns the thrown error into a value; with throwOnError = true the not-found
        // answer surfaces as MembershipNumberNotFoundException instead of false.
        val error = runCatching { runBlocking { repository.verifyMembership("4290000000000", "94105", throwOnError = true) } }
            .exceptionOrNull()
        assertTrue(error is MembershipNumberNotFoundException)
        // Without throwOnError the same answer is a plain "no".
        assertFalse(runBlocking { repository.verifyMembership("4290012345678", "10001", throwOnError = false) })
    }
}

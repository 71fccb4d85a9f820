/*
 * Builds AwsLoginRepository against a seeded stub server with club 004's settings loaded. It wires
 * in a ClubCodeUpdater over the same loader and a FeatureFlagManager over the graph's repository
 * and preferences. The tests sign jdoe in, check that blank input fails validation, and read the
 * club code from a hand-built token through validateClubCode. The failure helper returns whatever
 * a suspend block throws as a value, or null.
 */
package com.jalrazo.calif.account.ui.login

import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.jalrazo.calif.account.AccountTestGraph
import com.jalrazo.calif.account.domain.model.LoginValidationException
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import unnamed.AwsLoginRepository
import unnamed.ClubCodeUpdater
import unnamed.FeatureFlagManager
import unnamed.GetClubSettingsUseCase
import unnamed.GetEndpointUseCase
import unnamed.LoginApi
import unnamed.ResetDebugClubSettingsUseCase
import unnamed.User
import unnamed.UserMapper

/** Signing in with user name and password at the club's AwsLoginUrl endpoint. */
@RunWith(RobolectricTestRunner::class)
class AwsLoginRepositoryTest {
    private lateinit var server: StubServer
    private lateinit var repository: AwsLoginRepository

    @Before
    fun setUp() {
        server = StubServer.fromSeed().startForApp()
        val graph = AccountTestGraph(ApplicationProvider.getApplicationContext())
        runBlocking { GetClubSettingsUseCase(graph.clubSettingsLoader)("004") }
        val flags = FeatureFlagManager(graph.clubSettingsRepository, graph.prefs)
        repository = AwsLoginRepository(
            graph.retrofit(server.url).create(LoginApi::class.java),
            "004",
            ClubCodeUpdater(graph.clubSettingsLoader, flags, ResetDebugClubSettingsUseCase()),
            Gson(),
            UserMapper(),
            GetEndpointUseCase(graph.clubSettingsRepository, graph.prefs),
        )
    }

    @After
    fun tearDown() = server.stop()

    private fun failure(block: suspend () -> Unit) = runCatching { runBlocking { block() } }.exceptionOrNull()

    @Test
    fun memberSignsInWithTheirPassword() {
        // Spaces around the password do not stop the sign-in from succeeding.
        val user = runBlocking { repository.login("jdoe", " Secret#123 ", "004") }
        assertEquals("004", user.clubCode)
        assertEquals("Jane", user.firstName)
        assertTrue(user.accessToken.isNotEmpty())
    }

    @Test
    fun emptyFieldsAreRefusedBeforeAnyRequest() {
        // A password of blanks counts as empty once trimmed.
        val error = failure { repository.login("jdoe", "  ", "004") } as LoginValidationException
        // Only the password flag is set, since the username is not empty.
        assertTrue(error.hasFlags(LoginValidationException.EMPTY_PASSWORD))
        assertFalse(error.hasFlags(LoginValidationException.EMPTY_USERNAME))
        // An empty username together with a null password sets both flags; the cast fails the test
        // if any other exception is thrown.
        val both = failure { repository.login("", null, "004") } as LoginValidationException
        assertTrue(both.hasFlags(LoginValidationException.EMPTY_USERNAME))
        // Both fields empty produce the general message shown here.
        assertEquals("Please fill out the empty fields.", both.message)
    }

    @Test
    fun theClubCodeIsReadFromATokenWhosePayloadHasUrlSafeCharacters() {
        // Tokens are base64url without padding; this payload encodes with a '_'.
        val payload = Base64.getUrlEncoder().withoutPadding()
            .encodeToString("""{"clubCode":"004","family_name":"Zoë"}""".toByteArray())
        // The user starts with an empty club code, and the token's middle part is the encoded
        // payload.
        val user = User("jdoe", "4290001", "94105", "", "c-1").apply { accessToken = "e30.$payload.sig" }
        // validateClubCode returns a user whose club code is 004.
        assertEquals("004", runBlocking { repository.validateClubCode("004", user) }.clubCode)
    }
}

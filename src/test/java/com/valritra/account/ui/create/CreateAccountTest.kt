/*
 * Creates an online account through the account screens and then checks the result against a
 * server that is seeded fresh for each test. The first test types a membership that has no user
 * name. It fills the create form that opens, waits for LoginActivity, and then signs in with the
 * form's e-mail and password through an AwsLoginRepository built by hand against the same server.
 * The second test calls CreateAccountUseCase directly for a membership that already has an account
 * and expects false. Each test builds its own AccountTestGraph and loads club 004's settings
 * first, because the endpoint lookups read them.
 */
package com.valritra.account.ui.create

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalrazo.calif.account.AccountTestGraph
import com.jalrazo.calif.account.domain.useCase.CreateAccountUseCase
import com.jalrazo.calif.account.ui.login.LoginActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import unnamed.AccountLookupRepository
import unnamed.ApiHelper
import unnamed.AwsAccountLookupService
import unnamed.AwsLoginRepository
import unnamed.ClubCodeUpdater
import unnamed.FeatureFlagManager
import unnamed.GetEndpointUseCase
import unnamed.LoginApi
import unnamed.QueueSource
import unnamed.ResetDebugClubSettingsUseCase
import unnamed.UserMapper
import unnamed.idleMainLooperUntil

/** A member without an online account creates one from the account screens, then signs in with it. */
@RunWith(RobolectricTestRunner::class)
class CreateAccountTest {
    /**
     * JUnit makes a new instance for each test method, so this initializer starts and seeds a
     * separate server per test, and tearDown stops it.
     */
    private val server = StubServer.fromSeed().startForApp().also {
        // A membership of club 004 that has no online account yet (no user name).
        it.array("users").add(JsonObject().apply {
            // The record has no userName, so the lookup by this number finds a membership without
            // an account, and the screen moves on to the create form.
            addProperty("memberNumber", "4290045555555555")
            addProperty("memberZipCode", "94016")
            addProperty("lastName", "Newman")
            // The birthdate typed into the form, 01151990, is this date without the slashes.
            addProperty("dateOfBirth", "01/15/1990")
            addProperty("clubCode", "004")
        })
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = server.stop()

    private fun waitFor(done: () -> Boolean) {
        // Runs the rule's waitForIdle on each looper turn until done returns true, because the
        // lookup and the account creation finish asynchronously.
        idleMainLooperUntil(eachTurn = compose::waitForIdle, done = done)
    }

    @Test
    fun memberWithoutAnAccountCreatesOneAndSignsInWithIt() {
        val graph = AccountTestGraph(app)
        // Settings are fetched before the activity starts so the screen's endpoint lookups find
        // club 004's URLs.
        runBlocking { graph.clubSettingsLoader.fetchSettings("004") }
        ActivityScenario.launch<AccountActivity>(AccountActivity.createIntent(app, "94016", "004", null, false)).use {
            compose.onNodeWithTag("membership_number").performTextInput("4290045555555555")
            compose.onNodeWithTag("zip_code").performTextInput("94016")
            compose.onNodeWithTag("next_cta").performClick()
            // No account for the membership: the create form opens.
            waitFor { compose.onAllNodesWithTag("email_address").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithTag("email_address").performTextInput("new.member@mail.example")
            compose.onNodeWithTag("birthdate").performTextInput("01151990")
            compose.onNodeWithTag("password").performTextInput("Welcome#2026")
            compose.onNodeWithTag("password_confirm").performTextInput("Welcome#2026")
            // Scrolls the button into view before clicking, so the click is injected where the
            // button is displayed.
            compose.onNodeWithTag("next_cta").performScrollTo().performClick()
            waitFor { shadowOf(app).peekNextStartedActivity() != null }
            // Reaching LoginActivity is the sign that creation succeeded; the sign-in below then
            // checks what the server stored.
            assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        }

        // The new account signs in through the app's sign-in with the form's e-mail and password.
        val endpoints = GetEndpointUseCase(graph.clubSettingsRepository, graph.prefs)
        // This repository is wired against the same server, with club code 004, and shares the
        // endpoints use case that reads the fetched settings.
        val login = AwsLoginRepository(
            graph.retrofit(server.url).create(LoginApi::class.java),
            "004",
            ClubCodeUpdater(graph.clubSettingsLoader, FeatureFlagManager(graph.clubSettingsRepository, graph.prefs), ResetDebugClubSettingsUseCase()),
            Gson(),
            UserMapper(),
            endpoints,
        )
        // The login only succeeds if the create request stored this e-mail and password, so this
        // call proves the form's values reached the server.
        val user = runBlocking { login.login("new.member@mail.example", "Welcome#2026", "004") }
        assertEquals("new.member@mail.example", user.userName)
    }

    @Test
    fun memberWithAnAccountIsNotCreatedAgain() {
        val graph = AccountTestGraph(app)
        runBlocking { graph.clubSettingsLoader.fetchSettings("004") }
        val endpoints = GetEndpointUseCase(graph.clubSettingsRepository, graph.prefs)
        // The queue source and the account lookup service are both Retrofit clients on the same
        // server, so the lookup reads the seeded users.
        val useCase = CreateAccountUseCase(
            graph.retrofit(server.url).create(QueueSource::class.java),
            AccountLookupRepository(graph.retrofit(server.url).create(AwsAccountLookupService::class.java), endpoints, ApiHelper()),
            endpoints,
            ApiHelper(),
        )
        // jdoe's membership already has an online account: the lookup by number and last name says so.
        assertFalse(runBlocking { useCase.createAccountIfNew("jane.doe@mail.example", "01011980", "4290012345678", "Jane", "Doe") })
    }
}

/*
 * Builds FeedbackViewModel the same way FeedbackHost does, against a seeded stub server with club
 * 004's settings loaded, and drives it with FeedbackEvent values. SubmitFeedbackEvent takes a
 * first argument followed by three callbacks. Each test sets a flag in one of those callbacks,
 * runs the main looper until the flag flips, and then counts the bodies the server holds.
 */
package com.jalrazo.calif.account.ui.feedback

import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.jalrazo.calif.account.AccountTestGraph
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import unnamed.FeedbackService
import unnamed.FlavorConfiguration
import unnamed.GetClubSettingsUseCase
import unnamed.SendFeedbackUseCase
import unnamed.ValidationEngine

/** Sending feedback with a contact request but no contact details yet: nothing is sent before the details are asked for. */
@RunWith(RobolectricTestRunner::class)
class FeedbackViewModelTest {
    private lateinit var server: StubServer
    private lateinit var graph: AccountTestGraph
    private lateinit var viewModel: FeedbackViewModel

    @Before
    fun setUp() {
        server = StubServer.fromSeed().startForApp()
        graph = AccountTestGraph(ApplicationProvider.getApplicationContext())
        // The member picked club 004 by ZIP code before opening feedback.
        runBlocking { GetClubSettingsUseCase(graph.clubSettingsLoader)("004") }
        viewModel = FeedbackViewModel(
            SendFeedbackUseCase(graph.retrofit(FlavorConfiguration().baseUrl()).create(FeedbackService::class.java)),
            graph.clubSettingsResolver,
            graph.analytics,
            graph.accountManagerHelper,
            ValidationEngine(),
        )
        viewModel.appVersion = "7.1.0"
    }

    @After
    fun tearDown() = server.stop()

    private fun received() = OkHttpClient().newCall(Request.Builder().url(server.url + "mobileapp/v1/feedback").build())
        .execute().use { JsonParser.parseString(it.body!!.string()).asJsonArray }

    @Test
    fun contactRequestWithoutDetailsAsksForThemFirst() {
        var askedForContact = false
        viewModel.onEvent(FeedbackEvent.InputFieldUpdateEvent("feedback_text", "Please call me"))
        viewModel.onEvent(FeedbackEvent.InputFieldUpdateEvent("contact_me", true))
        // Waits until contact_me reaches the form state; a submit sent before then could read the
        // old value.
        graph.idleUntil { viewModel.formStateFlow.value["contact_me"]!!.value == true }
        // The second callback is the one that asks for contact details.
        viewModel.onEvent(FeedbackEvent.SubmitFeedbackEvent(null, { askedForContact = true }, {}, {}))
        graph.idleUntil { askedForContact }

        assertTrue(askedForContact)
        // The server's feedback list is still empty, so the request for details came before any
        // send.
        assertFalse(received().size() > 0)
    }

    /** Feedback is reported as sent only once the server has answered, and the server has it then. */
    @Test
    fun feedbackIsReportedAsSentOnceTheServerHasIt() {
        var sent = false
        viewModel.onEvent(FeedbackEvent.InputFieldUpdateEvent("feedback_text", "Quick roadside help"))
        graph.idleUntil { viewModel.formStateFlow.value["feedback_text"]!!.value == "Quick roadside help" }
        viewModel.onEvent(FeedbackEvent.SubmitFeedbackEvent(null, {}, { sent = true }, {}))
        // Checked straight after the event and before the looper runs: the send is asynchronous,
        // so the sent callback has not fired yet.
        assertFalse(sent)
        graph.idleUntil { sent }

        assertTrue(sent)
        // Exactly one body arrived, so the submit sent the feedback once.
        assertEquals(1, received().size())
    }
}

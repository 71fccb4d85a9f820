/*
 * Runs the app's feedback navigation graph inside a test activity whose view model factory builds
 * FeedbackViewModel and ContactMeViewModel from a shared AccountTestGraph. That graph is held in a
 * companion field, which the test class fills in beforeLaunch along with loading club 004's
 * settings. The test types feedback, asks to be called, fills in the contact-me form and submits
 * it. It then reads the stub server's feedback list over plain HTTP to check the sent body, and
 * checks that the activity finished with RESULT_OK.
 */
package com.jalrazo.calif.account.ui.feedback

import android.app.Activity
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.google.gson.JsonParser
import com.jalrazo.calif.account.AccountTestGraph
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import stubs.server.str
import unnamed.FeedbackRoute
import unnamed.FeedbackService
import unnamed.FlavorConfiguration
import unnamed.GetClubSettingsUseCase
import unnamed.HostedScreenBase
import unnamed.R
import unnamed.SendFeedbackUseCase
import unnamed.ValidationEngine
import unnamed.registerFeedbackGraph

/**
 * Hosts the feedback graph as FeedbackActivity does, with its view models made from the test's
 * graph as Hilt makes them in the app.
 */
class FeedbackHost : AppCompatActivity() {
    /**
     * Overriding the activity's default factory routes every view model lookup that relies on that
     * default through this object.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
                FeedbackViewModel::class.java -> FeedbackViewModel(
                    SendFeedbackUseCase(graph.retrofit(FlavorConfiguration().baseUrl()).create(FeedbackService::class.java)),
                    graph.clubSettingsResolver,
                    graph.analytics,
                    graph.accountManagerHelper,
                    ValidationEngine(),
                ).apply { appVersion = "7.1.0" }
                else -> ContactMeViewModel(graph.analytics, graph.clubSettingsResolver, ValidationEngine(), graph.accountManagerHelper, graph.app)
            } as T
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        // The content is set after the theme and super.onCreate, so the composables start under
        // the AppCompat theme.
        setContent {
            val navController = rememberNavController()
            NavHost(navController = navController, startDestination = FeedbackRoute) {
                registerFeedbackGraph(navController, this@FeedbackHost)
            }
        }
    }

    companion object {
        /**
         * Static and lateinit because the factory reads it from an activity the test framework
         * creates; if it is read before it is set, lateinit throws
         * UninitializedPropertyAccessException.
         */
        lateinit var graph: AccountTestGraph
    }
}

/** Sending feedback with a contact request from the feedback and contact-me screens. */
@RunWith(RobolectricTestRunner::class)
class FeedbackScreenTest : HostedScreenBase<FeedbackHost>(FeedbackHost::class.java) {
    /**
     * Declared before graph because property initializers run in order, and the graph reads the
     * server base URL when it is built.
     */
    private val server = StubServer.fromSeed().startForApp()
    private val graph = AccountTestGraph(app)

    /**
     * Fills the companion field that the host's factory reads, and loads the club settings the
     * feedback screens resolve.
     */
    override fun beforeLaunch() {
        // The member picked club 004 by ZIP code before opening feedback.
        runBlocking { GetClubSettingsUseCase(graph.clubSettingsLoader)("004") }
        FeedbackHost.graph = graph
    }

    @After
    fun tearDown() = server.stop()

    /**
     * A GET on the same feedback path returns the bodies the server has received, as a JSON array.
     */
    private fun received() = OkHttpClient().newCall(Request.Builder().url(server.url + "mobileapp/v1/feedback").build())
        .execute().use { JsonParser.parseString(it.body!!.string()).asJsonArray }

    @Test
    fun feedbackWithAContactRequestReachesTheServer() {
        compose.onNodeWithTag("Feedback").performTextInput("The roadside request was quick")
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText(app.getString(R.string.call_me_button)).performScrollTo().performClick()

        // The contact-me screen asks for the member's details.
        compose.onNodeWithText(app.getString(R.string.send_message_button)).performScrollTo().performClick()
        compose.onNodeWithTag("membership_number").performScrollTo().performTextInput("4290123456789012")
        compose.onNodeWithText(app.getString(R.string.first_name)).performScrollTo().performTextInput("Ann")
        compose.onNodeWithText(app.getString(R.string.last_name)).performScrollTo().performTextInput("Lee")
        compose.onNodeWithText(app.getString(R.string.email)).performScrollTo().performTextInput("ann@example.com")
        // Lets recomposition take in the typed fields before Submit is clicked.
        compose.waitForIdle()
        compose.onNodeWithText(app.getString(R.string.submit)).performScrollTo().performClick()

        // Sending finishes on the main looper, so each check idles Compose and then asks the
        // server, stopping once exactly one feedback has arrived.
        graph.idleUntil { compose.waitForIdle(); received().size() == 1 }
        val body = received()[0].asJsonObject
        assertEquals("The roadside request was quick", body.str("message"))
        assertEquals("004", body.str("clubCode"))
        assertEquals("Ann", body.str("firstName"))
        assertEquals("ann@example.com", body.str("email"))
        assertEquals("7.1.0", body.str("appVersion"))
        // The flag is true because of the toggle clicked at the start of the test.
        assertTrue(body.get("requestsSupportContact").asBoolean)
        assertTrue(compose.activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(compose.activity).resultCode)
    }
}

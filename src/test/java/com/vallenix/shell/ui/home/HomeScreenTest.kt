/*
 * Builds the home screen's view model by hand over the account test graph and a signed-in member,
 * and points its HTTP clients at a seeded StubServer. It then renders HomeScreen and checks which
 * cards and offers appear. Each test first calls viewModel(), which signs the member in and wires
 * every repository. It then sets the content and calls waitFor on the view model's state before
 * asserting, because the cards arrive from the server asynchronously. HomeHost is the activity
 * class passed to HostedScreenBase.
 */
package com.vallenix.shell.ui.home

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.common.app.data.remote.CardInfoAemDeserializer
import com.common.app.data.remote.FaqAemDeserializer
import com.jalrazo.calif.account.AccountTestGraph
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import stubs.server.StubServer
import unnamed.AemInfoGroupMapper
import unnamed.AemInfosLoader
import unnamed.ApiUrlProvider
import unnamed.AuthInterceptor
import unnamed.AwsHomeCardsService
import unnamed.CreateRealmConfigurationUseCase
import unnamed.DebugClubSettings
import unnamed.DiscountModule
import unnamed.DtoMapper
import unnamed.FeatureFlagManager
import unnamed.FeaturedDiscountMapper
import unnamed.FeaturedDiscountsUseCase
import unnamed.GetEndpointUseCase
import unnamed.HomeCardsLoader
import unnamed.HomeCardsMapper
import unnamed.HomeCardsRepository
import unnamed.HomeCardsUrlProvider
import unnamed.HostedScreenBase
import unnamed.NetworkModule
import unnamed.PaymentCheckoutEventMapper
import unnamed.PaymentCheckoutEventSaver
import unnamed.PolicyItemMapper
import unnamed.RawTimeAnalyzer
import unnamed.RealmHolder
import unnamed.RemoveJsonHeaderInterceptor
import unnamed.User
import unnamed.idleMainLooperUntil

/** An AppCompat host for the home screen, as MainActivity is. */
class HomeHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme comes before super.onCreate so that AppCompat sees an AppCompat theme when it
        // builds its window decor; without one, AppCompatActivity throws.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }
}

/**
 * The home screen shows the member's cards from the server and the club's promo cards (its content
 * pages on the server, through HomeCardsLoader) with its featured discounts, and dismisses a card
 * through its dialog.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest : HostedScreenBase<HomeHost>(HomeHost::class.java) {
    /**
     * A new server is started for each test instance and stopped in tearDown, so data that one
     * test changes does not reach the next.
     */
    private val server = StubServer.fromSeed().startForApp()


    @After
    fun tearDown() = server.stop()

    /**
     * The defaults are club 004's seeded member; the last test passes club 005's member with that
     * member's password instead.
     */
    private fun viewModel(
        password: String = "Secret#123",
        user: User = User("jdoe", "4290012345678", "94105", "004", "C-1001"),
    ): HomeViewModel {
        val graph = AccountTestGraph(app)
        // The member is signed in before the interceptor, URL providers and loaders below are
        // built over the graph's account helper.
        graph.signIn(server.url, user.userName, password, user)
        // One OkHttpClient, with an AuthInterceptor over the signed-in account helper, is shared
        // by the Retrofit services, the content-page API and the discount API.
        val client = OkHttpClient.Builder().addInterceptor(AuthInterceptor(graph.accountManagerHelper)).build()
        // The flags and endpoints are read from the graph's club settings and prefs, so they
        // follow the signed-in member's club.
        val flags = FeatureFlagManager(graph.clubSettingsRepository, graph.prefs)
        val endpoints = GetEndpointUseCase(graph.clubSettingsRepository, graph.prefs)
        val homeCards = HomeCardsRepository(
            HomeCardsMapper(),
            HomeCardsUrlProvider(graph.accountManagerHelper, endpoints, ApiUrlProvider(flags)),
            NetworkModule.createRetrofit(client, NetworkModule.provideConverterFactory(), "https://api.roadside.example/mobileapp/")
                .create(AwsHomeCardsService::class.java),
        )
        val genericValues = DebugClubSettings(graph.clubSettingsRepository, graph.prefs)
        val aemApi = NetworkModule.provideCardAndFaqApiService(
            NetworkModule.provideNoJsonHeaderClient(RemoveJsonHeaderInterceptor(), client),
            CardInfoAemDeserializer(), FaqAemDeserializer(), NetworkModule.provideHttpCache(app), genericValues
        )
        val promos = HomeCardsLoader(
            AemInfosLoader(endpoints, AemInfoGroupMapper(DtoMapper()), aemApi),
            graph.analytics,
            FeaturedDiscountsUseCase(graph.accountManagerHelper, DiscountModule.provideDiscountApi(client, NetworkModule.provideConverterFactory()), FeaturedDiscountMapper()),
            genericValues, flags, RawTimeAnalyzer()
        )
        val events = PaymentCheckoutEventSaver(RealmHolder(app, CreateRealmConfigurationUseCase(app)), PaymentCheckoutEventMapper(PolicyItemMapper()))
        return HomeViewModel(app, homeCards, promos, graph.analytics, flags, graph.accountManagerHelper, events)
    }

    /**
     * idleMainLooperUntil is given the condition as done. compose.waitForIdle then lets Compose
     * recompose, so the queries see the new state instead of the old tree.
     */
    private fun waitFor(condition: () -> Boolean) {
        idleMainLooperUntil(done = condition)
        compose.waitForIdle()
    }

    @Test
    fun homeShowsTheMembersCardsAndDismissesOne() {
        val viewModel = viewModel()
        compose.setContent {
            // Every navigation callback is a no-op here; only the view model's data is under test.
            HomeScreen({}, viewModel, {}, { _, _ -> }, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, { _, _ -> }, {}, {})
        }
        // Both state values must be filled before anything is asserted. Waiting on only one could
        // let the other's cards still be missing when the assertions run.
        waitFor { viewModel.otherCardsState.value != null && viewModel.homeCardsMutableState.value != null }

        compose.onNodeWithText("CAA -7788990", substring = true).assertExists()
        // Each promo page's first card by its priority, in the loader's order: small, large, credit card.
        compose.onNodeWithText("Battery service").assertExists()
        // A card that is not the first on its page must not be shown.
        compose.onNodeWithText("Plus roadside").assertDoesNotExist()
        compose.onNodeWithText("Renew for less").assertExists()
        compose.onNodeWithText("Member rewards card").assertExists()

        // As the checks below show, the test expects the first Dismiss in the tree to belong to
        // Battery service.
        compose.onAllNodesWithText(app.getString(com.vallenix.shell.production.R.string.dismiss))[0].performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // dismissedCards becoming non-empty shows that the confirmation reached the view model.
        waitFor { viewModel.dismissedCards.value.isNotEmpty() }

        compose.onNodeWithText("Battery service").assertDoesNotExist()
        compose.onNodeWithText("Renew for less").assertExists()
        // Dismissing a promo card leaves the member's own card in place.
        compose.onNodeWithText("CAA -7788990", substring = true).assertExists()
    }

    /** The club's featured offers, each with the mark its dates give (seed: started 3 days ago, ends in 5 days); a tap opens the offer. */
    @Test
    fun homeShowsTheClubsFeaturedOffersWithTheirMarksAndATapOpensOne() {
        val viewModel = viewModel()
        val opened = mutableListOf<Int>()
        compose.setContent {
            // The offer callback adds each tapped offer's id to opened, so the test can check
            // which offer was opened.
            HomeScreen({}, viewModel, {}, { _, _ -> }, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, { _, _ -> }, { opened += it }, {})
        }
        waitFor { viewModel.homeCardsMutableState.value != null }

        // The featured card sits lower in the lazy list, where off-screen items have no nodes, so
        // the list is scrolled until the card is composed.
        compose.onNodeWithTag("home_cards").performScrollToNode(hasText("Member favorites"))
        compose.onNodeWithText("Member favorites").assertExists()
        compose.onNodeWithText("Grand Hotels · 15% off rooms · Expiring soon").assertExists()
        compose.onNodeWithText("Pizza Place · 10% off · New").performClick()
        // The tap hands over exactly one id, 101, for Pizza Place's offer.
        assertEquals(listOf(101), opened)
    }

    /** Club 005 features no offer: no featured card, and nothing is logged as failed. */
    @Test
    fun aClubWithNoFeaturedOffersShowsNoSuchCardAndLogsNothing() {
        val viewModel = viewModel("Pass#word9", User("rroe", "4290098765432", "90210", "005", "C-1002"))
        // The log is cleared before the content is set, so only messages from this screen's
        // loading are counted.
        ShadowLog.clear()
        compose.setContent {
            HomeScreen({}, viewModel, {}, { _, _ -> }, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, { _, _ -> }, {}, {})
        }
        waitFor { viewModel.homeCardsMutableState.value != null }

        compose.onNodeWithText("Member favorites").assertDoesNotExist()
        // Only ERROR entries under the App tag are compared; an empty list means that an empty
        // offer set was not logged as a failure.
        assertEquals(emptyList<String>(), ShadowLog.getLogsForTag("App").filter { it.type == Log.ERROR }.map { it.msg })
    }
}

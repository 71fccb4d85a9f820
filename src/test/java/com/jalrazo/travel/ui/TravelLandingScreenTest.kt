/*
 * Runs the travel landing destination inside a NavHost in TravelHost, whose default ViewModel
 * factory builds TravelLandingViewModel by hand from network, repository and use-case objects. The
 * test class starts a server from its seed data and hands its URL to TravelHost before launch, so
 * the discount API's base URL is derived from it; the server is stopped after each test. The
 * destination's web-view callback is recorded in the activity's opened field. The test polls that
 * field to check the URL and title the Hotels button asks for.
 */
package com.jalrazo.travel.ui

import android.app.Application
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.common.app.data.remote.CardInfoAemDeserializer
import com.common.app.data.remote.FaqAemDeserializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer
import unnamed.AccountManagerHelper
import unnamed.AemInfoGroupMapper
import unnamed.AemInfosLoader
import unnamed.AnalyticsTracker
import unnamed.ChatbotDrrLauncher
import unnamed.ClubItemsLoader
import unnamed.ClubSettingsResolver
import unnamed.CreateRealmConfigurationUseCase
import unnamed.DebugClubSettings
import unnamed.DiscountApi
import unnamed.DiscountMapper
import unnamed.DiscountRepository
import unnamed.DiscountTagsMapper
import unnamed.DiscountTagsRepository
import unnamed.DtoMapper
import unnamed.FeatureFlagManager
import unnamed.GetAuthenticatedRsoPhoneNumberUseCase
import unnamed.GetEndpointUseCase
import unnamed.HostedScreenBase
import unnamed.NavigationHelper
import unnamed.NetworkModule
import unnamed.RealmHolder
import unnamed.RemoveJsonHeaderInterceptor
import unnamed.TravelItemsProvider
import unnamed.TravelRoute
import unnamed.User
import unnamed.moduleClubSettingsRepository
import unnamed.registerTravelLanding
import unnamed.WebViewRequest

/** Hosts the travel destination in a NavHost as the main screen does, with the view model made as Hilt makes it. */
class TravelHost : AppCompatActivity() {
    /**
     * Set by the destination's web-view callback with the latest request; null until a button asks
     * to open a page.
     */
    var opened: WebViewRequest? = null

    /**
     * Every ViewModel obtained through this activity's default factory is the result of build, so
     * the destination's view model is created here; the cast is unchecked because build returns
     * one concrete type whatever class is asked for.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = build(application) as T
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The AppCompat theme is applied before super.onCreate, since AppCompatActivity needs an
        // AppCompat theme by the time it sets up its window and decor.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        setContent {
            val navController = rememberNavController()
            // TravelRoute is the start destination, so the landing is composed at once with no
            // navigation step.
            NavHost(navController = navController, startDestination = TravelRoute) {
                // The bottom bar and drawer are no-ops; the trailing lambda is the web-view
                // callback, which stores each request in opened.
                registerTravelLanding(this@TravelHost, navController, bottomBar = {}, openDrawer = {}) { opened = it }
            }
        }
    }

    companion object {
        /**
         * Carries the server URL from the test's beforeLaunch to build; being lateinit, reading it
         * before it is set throws UninitializedPropertyAccessException.
         */
        lateinit var serverUrl: String

        fun build(app: Application): TravelLandingViewModel {
            val accounts = AccountManagerHelper(app)
            accounts.setCurrentUser(User("jdoe", "4290001", "94105", "004", "c-1").apply { accessToken = "signed-in" })
            val appPrefs = NetworkModule.provideAppPreferences(app)
            // The club code goes into the same preferences object that the endpoint use case,
            // club-settings helper and feature-flag manager below are built on.
            appPrefs.putValue("KEY_CLUB_CODE", "004")
            val client = NetworkModule.provideRefreshClient(unnamed.AuthInterceptor(accounts))
            val cache = NetworkModule.provideHttpCache(app)
            // One client and one cache object are passed both to the settings repository and to
            // the card and FAQ API below.
            val repository = moduleClubSettingsRepository(app, client, cache)
            val endpoints = GetEndpointUseCase(repository, appPrefs)
            val genericValues = DebugClubSettings(repository, appPrefs)
            val featureFlags = FeatureFlagManager(repository, appPrefs)
            // The content API gets a client wrapping the refresh client with a header-removing
            // interceptor, plus the card and FAQ deserializers and the club settings helper.
            val aemApi = NetworkModule.provideCardAndFaqApiService(
                NetworkModule.provideNoJsonHeaderClient(RemoveJsonHeaderInterceptor(), client),
                CardInfoAemDeserializer(), FaqAemDeserializer(), cache, genericValues
            )
            // Only the discount API is built directly on serverUrl; Retrofit requires a base URL
            // ending in a slash, which the trailing slash of the discounts/ path provides.
            val discountApi = Retrofit.Builder()
                .baseUrl(serverUrl + "discounts/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(DiscountApi::class.java)
            // Each call builds a fresh set of collaborators, so every request through the factory
            // gets its own object graph.
            return TravelLandingViewModel(
                endpoints,
                AnalyticsTracker(accounts, appPrefs, app),
                TravelItemsProvider(app, genericValues, featureFlags),
                AemInfosLoader(endpoints, AemInfoGroupMapper(DtoMapper()), aemApi),
                ChatbotDrrLauncher(
                    GetAuthenticatedRsoPhoneNumberUseCase(
                        genericValues, accounts,
                        unnamed.GetMyCardsUseCase(unnamed.MyCardsUrlUseCase(accounts, endpoints), unnamed.InsuranceApiModule().provideMyCardsService(client, NetworkModule.provideConverterFactory())),
                        unnamed.LocationFetcher(com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(app)), unnamed.AddressUseCase(app),
                    ), accounts, NavigationHelper(),
                    featureFlags, endpoints, ClubSettingsResolver(repository)
                ),
                ClubItemsLoader(DiscountRepository(discountApi, DiscountMapper()), accounts),
                DiscountTagsRepository(RealmHolder(app, CreateRealmConfigurationUseCase(app)), DiscountTagsMapper()),
                featureFlags,
            )
        }
    }
}

/**
 * Opening the travel landing from its route: the travel buttons and the club's hot deals from the
 * stand-in server's content, and a button opens the club's page for it.
 */
@RunWith(RobolectricTestRunner::class)
class TravelLandingScreenTest : HostedScreenBase<TravelHost>(TravelHost::class.java) {
    /**
     * A field initializer runs once per test instance, and JUnit makes a new instance for each
     * test method, so every test gets its own seeded, running server before the activity launches.
     */
    private val server = StubServer.fromSeed().startForApp()

    override fun beforeLaunch() {
        // Runs before the activity starts, so serverUrl is set by the time the factory calls
        // build.
        TravelHost.serverUrl = server.url
    }

    /**
     * Stops this test's server after the test, whether it passed or failed.
     */
    @After
    fun stop() = server.stop()

    @Test
    fun showsTheTravelButtonsAndDealsAndAButtonOpensItsPage() {
        // Cruises and activities are behind feature flags the club does not turn on.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Packages").fetchSemanticsNodes().isNotEmpty() }
        // Passes once either deal title is on screen; the test does not require both deals to
        // show.
        compose.waitUntil(30_000) {
            compose.onAllNodesWithText("Coastal getaway").fetchSemanticsNodes().isNotEmpty() ||
                compose.onAllNodesWithText("City break").fetchSemanticsNodes().isNotEmpty()
        }
        // Checked only after the waits above, so an absent Cruises button is not just content that
        // is still loading.
        assertEquals(0, compose.onAllNodesWithText("Cruises").fetchSemanticsNodes().size)

        compose.onNodeWithTag("Hotels_cta").performClick()
        // The click's result arrives through the destination's callback, so the test polls opened
        // instead of reading it right after the click.
        compose.waitUntil(30_000) { compose.activity.opened != null }
        // The expected URL is built from the same server URL, so the check holds whatever URL the
        // server started on.
        assertEquals(server.url + "web/travel/hotels", compose.activity.opened?.url)
        assertEquals("Hotels", compose.activity.opened?.title)
    }
}

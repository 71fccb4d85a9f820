package com.jalrazo.travel.ui

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.common.app.data.remote.CardInfoAemDeserializer
import com.common.app.data.remote.FaqAemDeserializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer
import unnamed.AccountManagerHelper
import unnamed.AemInfoGroupMapper
import unnamed.AemInfosLoader
import unnamed.AnalyticsTracker
import unnamed.ButtonConfig
import unnamed.CardModel
import unnamed.ChatbotDrrLauncher
import unnamed.ClubItemsLoader
import unnamed.ClubSettingsLoader
import unnamed.ClubSettingsMapper
import unnamed.ClubSettingsRepository
import unnamed.ClubSettingsResolver
import unnamed.ClubSettingsStore
import unnamed.ClubSettingsTimedMarker
import unnamed.CreateRealmConfigurationUseCase
import unnamed.DebugClubSettings
import unnamed.DiscountApi
import unnamed.DiscountMapper
import unnamed.DiscountRepository
import unnamed.DiscountTagsMapper
import unnamed.DiscountTagsRepository
import unnamed.DtoMapper
import unnamed.EndpointMapper
import unnamed.FeatureFlagManager
import unnamed.FeatureMapper
import unnamed.FlavorConfiguration
import unnamed.GenericValueMapper
import unnamed.GetAuthenticatedRsoPhoneNumberUseCase
import unnamed.GetEndpointUseCase
import unnamed.MenuBuilder
import unnamed.NavigationHelper
import unnamed.NetworkModule
import unnamed.RealmHolder
import unnamed.RemoveJsonHeaderInterceptor
import unnamed.TravelItemsProvider
import unnamed.User
import unnamed.WebViewRequest

/**
 * Opening the travel landing: its view model lists the travel buttons and the club's travel deals
 * from the stand-in server's content, and a button opens the club's page for it.
 */
@RunWith(RobolectricTestRunner::class)
class TravelLandingViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = StubServer.fromSeed().startForApp()

    @After
    fun stop() = server.stop()

    private fun viewModel(): TravelLandingViewModel {
        val accounts = AccountManagerHelper(app)
        accounts.setCurrentUser(User("jdoe", "4290001", "94105", "004", "c-1").apply { accessToken = "signed-in" })
        val appPrefs = NetworkModule.provideAppPreferences(app)
        appPrefs.putValue("KEY_CLUB_CODE", "004")
        val gson = NetworkModule.provideGson()
        val store = ClubSettingsStore(appPrefs, gson, ClubSettingsTimedMarker(appPrefs))
        val mapper = ClubSettingsMapper(EndpointMapper(), MenuBuilder(), FeatureMapper(), GenericValueMapper())
        val client = NetworkModule.provideRefreshClient(unnamed.AuthInterceptor(accounts))
        val cache = NetworkModule.provideHttpCache(app)
        lateinit var repository: ClubSettingsRepository
        val loader = ClubSettingsLoader(
            { NetworkModule.provideFlavorApiService(client, NetworkModule.provideConverterFactory(), FlavorConfiguration(), cache, DebugClubSettings(repository, appPrefs)) },
            mapper, store
        )
        repository = NetworkModule.provideClubSettingsRepository(NetworkModule.provideMainPreferences(app), appPrefs, gson, loader, store, mapper)
        val endpoints = GetEndpointUseCase(repository, appPrefs)
        val genericValues = DebugClubSettings(repository, appPrefs)
        val featureFlags = FeatureFlagManager(repository, appPrefs)
        val aemApi = NetworkModule.provideCardAndFaqApiService(
            NetworkModule.provideNoJsonHeaderClient(RemoveJsonHeaderInterceptor(), client),
            CardInfoAemDeserializer(), FaqAemDeserializer(), cache, genericValues
        )
        val discountApi = Retrofit.Builder()
            .baseUrl(server.url + "discounts/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DiscountApi::class.java)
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
            DiscountTagsRepository(RealmHolder(app, CreateRealmConfigurationUseCase()), DiscountTagsMapper()),
            featureFlags,
        )
    }

    private fun <T> awaitValue(read: () -> T?): T? {
        val end = System.currentTimeMillis() + 10_000
        while (read() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return read()
    }

    @Test
    fun listsTheTravelButtonsAndDealsAndAButtonOpensItsPage() {
        val viewModel = viewModel()

        viewModel.onEvent(UiEvent.ViewStartEvent)
        val buttons = awaitValue { viewModel.sectionsState.value }!!.map { it as ButtonConfig }
        val deals = awaitValue { viewModel.hotDealsState.value }!!.map { it as CardModel }

        // Cruises and activities are behind feature flags the club does not turn on.
        assertEquals(listOf("Hotels", "Cars", "Flights", "Packages"), buttons.map { it.title })
        assertEquals(setOf("Coastal getaway", "City break"), deals.map { it.title }.toSet())
        assertEquals(listOf("Passport photos"), viewModel.travelResourcesState.value!!.map { (it as CardModel).title })

        var opened: WebViewRequest? = null
        viewModel.onEvent(UiEvent.TravelCategoryEvent(buttons.first()) { opened = it })
        assertEquals(server.url + "web/travel/hotels", awaitValue { opened }?.url)
        assertEquals("Hotels", opened?.title)
    }
}

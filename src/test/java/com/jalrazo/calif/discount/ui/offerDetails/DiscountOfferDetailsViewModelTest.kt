package com.jalrazo.calif.discount.ui.offerDetails

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer
import unnamed.AccountManagerHelper
import unnamed.ActiveAndFitTokenApi
import unnamed.ActiveAndFitTokenFetcher
import unnamed.AddressLocator
import unnamed.AddressUseCase
import unnamed.AnalyticsTracker
import unnamed.CreateRealmConfigurationUseCase
import unnamed.DebugClubSettings
import unnamed.DetailedLocation
import unnamed.DiscountApi
import unnamed.DiscountChannel
import unnamed.DiscountMapper
import unnamed.DiscountOfferLocationInteractor
import unnamed.DiscountOfferLocationMapper
import unnamed.DiscountOfferMapper
import unnamed.DiscountOfferSearch
import unnamed.DiscountRepository
import unnamed.DiscountTagsMapper
import unnamed.DiscountTagsRepository
import unnamed.DiscoveryQueryBuilder
import unnamed.GetEndpointUseCase
import unnamed.LocationFetcher
import unnamed.LocationResolver
import unnamed.LocationUseCase
import unnamed.NetworkModule
import unnamed.PoiMapper
import unnamed.PoiRepository
import unnamed.SaveUserUseCase
import unnamed.SortDiscountOffersUseCase
import unnamed.TravelAccessTokenProvider
import unnamed.TravelApi
import unnamed.User
import unnamed.idleMainLooperUntil
import unnamed.moduleClubSettingsRepository

/**
 * Opening an offer's details: the details view model, restored with the offer and the search point
 * the offer list passed on, loads the offer from the stand-in server, picks its way of redemption and
 * finds the partner's locations and the club's closest branch.
 */
@RunWith(RobolectricTestRunner::class)
class DiscountOfferDetailsViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = StubServer.fromSeed().startForApp()

    @After
    fun stop() = server.stop()

    private inline fun <reified T> api(path: String): T = Retrofit.Builder()
        .baseUrl(server.url + path)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(T::class.java)

    private fun viewModelFor(offerId: Int, latitude: Double, longitude: Double): DiscountOfferDetailsViewModel {
        val accounts = AccountManagerHelper(app)
        accounts.setCurrentUser(User("jdoe", "4290001", "94105", "004", "c-1").apply { accessToken = "signed-in" })
        val appPrefs = NetworkModule.provideAppPreferences(app)
        val repository = moduleClubSettingsRepository(app, NetworkModule.provideRefreshClient(unnamed.AuthInterceptor(accounts)), NetworkModule.provideHttpCache(app))
        val endpoints = GetEndpointUseCase(repository, appPrefs)
        val discountRepository = DiscountRepository(api<DiscountApi>("discounts/"), DiscountMapper())
        val travelApi = api<TravelApi>("")
        val tags = DiscountTagsRepository(unnamed.RealmHolder(app, CreateRealmConfigurationUseCase(app)), DiscountTagsMapper())
        return DiscountOfferDetailsViewModel(
            DiscountOfferSearch(discountRepository, DiscountOfferMapper(DiscountOfferLocationMapper()), SortDiscountOffersUseCase()),
            DiscountOfferLocationInteractor(discountRepository, DiscountOfferLocationMapper()),
            AnalyticsTracker(accounts, appPrefs, app),
            DiscoveryQueryBuilder(),
            accounts,
            LocationUseCase(app, LocationFetcher(NetworkModule.provideFusedLocationClient(app))),
            AddressUseCase(app),
            LocationResolver(AddressLocator(app)),
            // What the offer list hands on (DiscountOfferDetails), as restored state.
            SavedStateHandle(
                mapOf(
                    "SAVED_STATE_OFFER_ID" to offerId,
                    "SAVED_STATE_LATITUDE" to latitude,
                    "SAVED_STATE_LONGITUDE" to longitude,
                    "SAVED_STATE_RADIUS" to 20f
                )
            ),
            PoiRepository(travelApi, accounts, PoiMapper(), TravelAccessTokenProvider(travelApi)),
            ActiveAndFitTokenFetcher(api<ActiveAndFitTokenApi>(""), endpoints, accounts, app, SaveUserUseCase(accounts)),
            app,
            DebugClubSettings(repository, appPrefs),
            tags,
            tags,
        )
    }

    private fun <T> awaitValue(read: () -> T?): T? {
        idleMainLooperUntil { read() != null }
        return read()
    }

    @Test
    fun loadsTheOfferItsWayOfRedemptionThePartnersLocationsAndTheClosestBranch() {
        // Near Market St: offer 101 is Pizza Place's in-store offer, redeemed at 1 Market St.
        val viewModel = viewModelFor(101, 37.7890, -122.4010)

        val offer = awaitValue { viewModel.offerFlow.value }
        val location = awaitValue { viewModel.firstLocationFlow.value }
        val branch: DetailedLocation? = awaitValue { viewModel.closestLocationFlow.value }

        assertEquals("Pizza Place", offer?.partnerName)
        assertEquals(DiscountChannel.InStore, viewModel.offerTypeFlow.value)
        assertEquals("1 Market St", location?.addressLine1)
        assertEquals(1, viewModel.locationCountFlow.value)
        assertEquals("Downtown Branch", branch?.name)
    }
}

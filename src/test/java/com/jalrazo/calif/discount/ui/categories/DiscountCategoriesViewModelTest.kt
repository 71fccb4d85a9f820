package com.jalrazo.calif.discount.ui.categories

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer
import unnamed.AccountManagerHelper
import unnamed.AddressUseCase
import unnamed.AnalyticsTracker
import unnamed.CategoryInfo
import unnamed.CreateRealmConfigurationUseCase
import unnamed.DiscountApi
import unnamed.DiscountMapper
import unnamed.DiscountOfferLocationMapper
import unnamed.DiscountOfferMapper
import unnamed.DiscountOfferSearch
import unnamed.DiscountOffersFetcher
import unnamed.DiscountRepository
import unnamed.DiscountTagsMapper
import unnamed.DiscountTagsRepository
import unnamed.DiscoveryQueryBuilder
import unnamed.LocationFetcher
import unnamed.LocationUseCase
import unnamed.NetworkModule
import unnamed.PreferenceStore
import unnamed.RealmHolder
import unnamed.SortDiscountOffersUseCase
import unnamed.User
import unnamed.idleMainLooperUntil

/**
 * Browsing the discount categories: the categories screen's view model loads the signed-in member's
 * club categories from the stand-in server and keeps those that hold at least one offer.
 */
@RunWith(RobolectricTestRunner::class)
class DiscountCategoriesViewModelTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.fromSeed().start()
    }

    @After
    fun stop() = server.stop()

    private fun viewModelFor(member: User?): DiscountCategoriesViewModel {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val accounts = AccountManagerHelper(app)
        member?.let { accounts.setCurrentUser(it) }
        val api = Retrofit.Builder()
            .baseUrl(server.url + "discounts/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DiscountApi::class.java)
        val repository = DiscountRepository(api, DiscountMapper())
        val search = DiscountOfferSearch(repository, DiscountOfferMapper(DiscountOfferLocationMapper()), SortDiscountOffersUseCase())
        return DiscountCategoriesViewModel(
            AnalyticsTracker(accounts, PreferenceStore(app.getSharedPreferences("test", 0)), app),
            DiscountOffersFetcher(repository, accounts, search),
            DiscoveryQueryBuilder(),
            LocationUseCase(app, LocationFetcher(NetworkModule.provideFusedLocationClient(app))),
            AddressUseCase(app),
            SavedStateHandle(),
            DiscountTagsRepository(RealmHolder(app, CreateRealmConfigurationUseCase()), DiscountTagsMapper()),
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun categoriesOf(viewModel: DiscountCategoriesViewModel): List<CategoryInfo> {
        idleMainLooperUntil { viewModel.tagsFlow.value != null }
        return viewModel.tagsFlow.value as List<CategoryInfo>
    }

    @Test
    fun withoutADeviceLocationShowsTheCategoriesWithOnlineOffers() {
        // Club 004 has an in-store dining offer and an online hotel offer (Hotels sits under
        // Travel). The device gives no location here, and in-store offers are only searched near
        // one, so Dining has nothing to show.
        val member = User("jdoe", "4290001", "94105", "004", "c-1")
        assertEquals(listOf("Travel"), categoriesOf(viewModelFor(member)).map { it.name })
    }

    @Test
    fun showsNoCategoriesWithoutASignedInMember() {
        assertEquals(emptyList<CategoryInfo>(), categoriesOf(viewModelFor(null)))
    }
}

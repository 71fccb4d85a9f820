/*
 * Checks DiscountCategoriesScreen and its view model against a server started for each test
 * instance, with the discount API rooted at server.url plus "discounts/". viewModel() signs in the
 * given member through AccountManagerHelper (by default a club 004 user) and then wires the
 * repository, search, location and tag dependencies. Both tests wait on the main looper until
 * tagsFlow is non-null. One renders the screen and counts the category tiles. The other passes no
 * member and expects an empty list rather than null.
 */
package com.jalrazo.calif.discount.ui.categories

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.SavedStateHandle
import com.jalrazo.calif.discount.DiscountHost
import org.junit.After
import org.junit.Assert.assertEquals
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
import unnamed.HostedScreenBase
import unnamed.LocationFetcher
import unnamed.LocationUseCase
import unnamed.NetworkModule
import unnamed.PreferenceStore
import unnamed.RealmHolder
import unnamed.SortDiscountOffersUseCase
import unnamed.User
import unnamed.idleMainLooperUntil

/**
 * Browsing the discounts: the categories screen, as the discount graph's categories destination
 * shows it, lays out the signed-in member's club categories from the stand-in server as tiles
 * (those holding at least one offer); with no member signed in there are none.
 */
@RunWith(RobolectricTestRunner::class)
class DiscountCategoriesScreenTest : HostedScreenBase<DiscountHost>(DiscountHost::class.java) {
    /**
     * The discount API below is built directly on this server's URL.
     */
    private val server = StubServer.fromSeed().start()

    @After
    fun stop() = server.stop()

    /**
     * Passing null skips setCurrentUser, which the second test treats as having no signed-in
     * member.
     */
    private fun viewModel(member: User? = User("jdoe", "4290001", "94105", "004", "c-1")): DiscountCategoriesViewModel {
        val accounts = AccountManagerHelper(app)
        member?.let { accounts.setCurrentUser(it) }
        // Retrofit requires a base URL that ends in "/", so the trailing slash keeps the API's
        // relative paths under discounts/.
        val api = Retrofit.Builder()
            .baseUrl(server.url + "discounts/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DiscountApi::class.java)
        // A single repository feeds both the offers fetcher and the offer search, so both read the
        // same API.
        val repository = DiscountRepository(api, DiscountMapper())
        val search = DiscountOfferSearch(repository, DiscountOfferMapper(DiscountOfferLocationMapper()), SortDiscountOffersUseCase())
        return DiscountCategoriesViewModel(
            AnalyticsTracker(accounts, PreferenceStore(app.getSharedPreferences("test", 0)), app),
            DiscountOffersFetcher(repository, accounts, search),
            DiscoveryQueryBuilder(),
            LocationUseCase(app, LocationFetcher(NetworkModule.provideFusedLocationClient(app))),
            AddressUseCase(app),
            SavedStateHandle(),
            DiscountTagsRepository(RealmHolder(app, CreateRealmConfigurationUseCase(app)), DiscountTagsMapper()),
        )
    }

    @Test
    fun theCategoriesScreenShowsTheClubsCategoriesAsTiles() {
        val viewModel = viewModel()
        compose.setContent {
            DiscountCategoriesScreen({}, viewModel, {}, {}, {})
        }
        // A non-null tagsFlow is taken to mean the categories are worked out; waitForIdle then
        // lets the screen recompose with them.
        idleMainLooperUntil { viewModel.tagsFlow.value != null }
        compose.waitForIdle()

        compose.onNodeWithText(app.getString(unnamed.R.string.discount_categories_title)).assertExists()
        // Club 004 without a device location: only Travel holds an offer (an online one).
        compose.onAllNodesWithTag("discount_category_card_cta").assertCountEquals(1)
        compose.onNodeWithText("Travel").assertExists()
    }

    @Test
    fun withoutASignedInMemberThereAreNoCategories() {
        // Nothing is composed here: the view model alone produces the tags, and the wait ends on
        // an empty list, not on null.
        val viewModel = viewModel(member = null)
        idleMainLooperUntil { viewModel.tagsFlow.value != null }
        assertEquals(emptyList<CategoryInfo>(), viewModel.tagsFlow.value)
    }
}

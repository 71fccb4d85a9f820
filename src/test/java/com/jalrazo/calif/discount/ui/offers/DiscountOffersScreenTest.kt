/*
 * Tests the offers list. viewModel() wires DiscountOffersViewModel with a signed-in club 004
 * member, club settings and AEM services, a discount API on a server started per test instance,
 * and a RealmHolder that a test can swap in. Two tests set searchCriteriaInternal and call
 * loadResults(isRefresh = true), so they search without the screen's start event. The others send
 * events or render DiscountOffersScreen, OffersContent or DiscountOffersContent, waiting for
 * server results on the main looper or with compose.waitUntil. stop() ends the server after each
 * test.
 */
package com.jalrazo.calif.discount.ui.offers

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.SavedStateHandle
import com.jalrazo.calif.discount.DiscountHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.Assert.assertTrue
import unnamed.assumeRealmLoads
import unnamed.DiscountTags
import unnamed.EncryptionKeyGenerator
import kotlinx.coroutines.runBlocking
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer
import unnamed.AccountManagerHelper
import unnamed.AddressUseCase
import unnamed.AemInfoGroupMapper
import unnamed.AemInfosLoader
import unnamed.AnalyticsTracker
import com.common.app.data.remote.CardInfoAemDeserializer
import unnamed.ClubItemsLoader
import unnamed.CategoryInfo
import unnamed.CreateRealmConfigurationUseCase
import unnamed.DebugClubSettings
import unnamed.DiscountChannel
import unnamed.DiscountOffersContent
import unnamed.DiscountApi
import unnamed.DiscountMapper
import unnamed.DiscountOfferFilter
import unnamed.DiscountOfferLocationMapper
import unnamed.DiscountOfferMapper
import unnamed.DiscountOfferSearch
import unnamed.DiscountRepository
import unnamed.DiscountSearchCriteria
import unnamed.DiscountTagsMapper
import unnamed.DiscountTagsRepository
import unnamed.DiscoveryQueryBuilder
import unnamed.DtoMapper
import com.common.app.data.remote.FaqAemDeserializer
import unnamed.GetEndpointUseCase
import unnamed.HostedScreenBase
import unnamed.LocationFetcher
import unnamed.LocationUseCase
import unnamed.NetworkModule
import unnamed.R
import unnamed.RealmHolder
import unnamed.RemoveJsonHeaderInterceptor
import unnamed.SearchRequiredUseCase
import unnamed.SortDiscountOffersUseCase
import unnamed.User
import unnamed.idleMainLooperUntil
import unnamed.moduleClubSettingsRepository

/**
 * Searching offers: the offers list's view model searches the stand-in server with the criteria
 * the list keeps, and the list (DiscountOffersScreen's OffersContent) shows that a keyword matching
 * nothing has no results.
 */
@RunWith(RobolectricTestRunner::class)
class DiscountOffersScreenTest : HostedScreenBase<DiscountHost>(DiscountHost::class.java) {
    private val server = StubServer.fromSeed().startForApp()


    @After
    fun stop() = server.stop()

    /**
     * The realm parameter defaults to a fresh RealmHolder with no configuration created; the
     * start-event test passes one it has already configured and seeded.
     */
    private fun viewModel(realm: RealmHolder = RealmHolder(app, CreateRealmConfigurationUseCase(app))): DiscountOffersViewModel {
        val accounts = AccountManagerHelper(app)
        // The access token is set before the accounts object goes into AuthInterceptor, the
        // analytics tracker, the club items loader and the view model.
        accounts.setCurrentUser(User("jdoe", "4290001", "94105", "004", "c-1").apply { accessToken = "signed-in" })
        val appPrefs = NetworkModule.provideAppPreferences(app)
        // One refresh client and one HTTP cache serve both the club settings repository and the
        // card and FAQ service, where the client is wrapped with RemoveJsonHeaderInterceptor.
        val client = NetworkModule.provideRefreshClient(unnamed.AuthInterceptor(accounts))
        val cache = NetworkModule.provideHttpCache(app)
        val repository = moduleClubSettingsRepository(app, client, cache)
        val endpoints = GetEndpointUseCase(repository, appPrefs)
        // The same DebugClubSettings instance goes to the AEM service and to the view model.
        val genericValues = DebugClubSettings(repository, appPrefs)
        val aemApi = NetworkModule.provideCardAndFaqApiService(
            NetworkModule.provideNoJsonHeaderClient(RemoveJsonHeaderInterceptor(), client),
            CardInfoAemDeserializer(), FaqAemDeserializer(), cache, genericValues
        )
        val discountRepository = DiscountRepository(
            Retrofit.Builder().baseUrl(server.url + "discounts/").addConverterFactory(GsonConverterFactory.create()).build()
                .create(DiscountApi::class.java),
            DiscountMapper()
        )
        // tags fills two constructor parameters, so both read and write the same Realm.
        val tags = DiscountTagsRepository(realm, DiscountTagsMapper())
        return DiscountOffersViewModel(
            AemInfosLoader(endpoints, AemInfoGroupMapper(DtoMapper()), aemApi),
            DiscountOfferSearch(discountRepository, DiscountOfferMapper(DiscountOfferLocationMapper()), SortDiscountOffersUseCase()),
            AnalyticsTracker(accounts, appPrefs, app),
            DiscoveryQueryBuilder(),
            accounts,
            DiscountOfferFilter(SortDiscountOffersUseCase(), endpoints),
            SearchRequiredUseCase(),
            LocationUseCase(app, LocationFetcher(NetworkModule.provideFusedLocationClient(app))),
            AddressUseCase(app),
            SavedStateHandle(),
            ClubItemsLoader(discountRepository, accounts),
            app,
            genericValues,
            tags,
            tags,
        )
    }

    @Test
    fun aKeywordThatMatchesNoOfferSaysSo() {
        val viewModel = viewModel()
        // What a search from the search screen leaves as the list's criteria.
        viewModel.searchCriteriaInternal = DiscountSearchCriteria(
            clubCode = "004", latitude = 37.78, longitude = -122.40, keyword = "snorkel", allPages = true
        )
        // The refresh searches with the criteria just set. Waiting for filteredResult means the
        // server's answer, which here has no offers, is in before anything is drawn.
        viewModel.loadResults(isRefresh = true)
        idleMainLooperUntil { viewModel.filteredResult.value != null }

        // OffersContent receives the result and criteria as collected state, so it shows what the
        // view model holds. The other inputs are fixed: no featured offer, no categories, location
        // enabled, no applied filters.
        compose.setContent {
            val result by viewModel.filteredResult.collectAsState()
            val criteria by viewModel.searchCriteria.collectAsState()
            OffersContent(
                offers = criteria,
                appliedFiltersCount = 0,
                searchResult = result,
                featuredOffer = null,
                isLocationEnabled = true,
                categoriesListState = rememberLazyListState(),
                categories = emptyList(),
                selectedCategoryId = null,
                address = null,
                onDiscountOfferDetails = { _, _, _, _ -> },
                onRequestLocationPermission = {},
                onWebView = {},
                onBack = {},
                onEvent = viewModel::onEvent
            )
        }

        // Finding the keyword's no-results text shows that the empty answer reached the list.
        compose.onNodeWithText(app.getString(R.string.no_results_for_keyword)).assertExists()
    }

    /** A category picked from the list filters the search by the category's code. */
    @Test
    fun aPickedCategoryFiltersByItsCode() {
        val viewModel = viewModel()
        // CategoryInfo takes the code first and the name second; only the code "DIN" should end up
        // in the criteria.
        viewModel.onEvent(DiscountOffersEvent.CategorySelectEvent(CategoryInfo("DIN", "Dining")))
        // The search's answer is in before the test ends, so no request is left to the stopped server.
        idleMainLooperUntil { viewModel.searchCriteria.value != null && viewModel.filteredResult.value != null }
        // categoryIds must be a list holding just the picked code.
        assertEquals(listOf("DIN"), viewModel.searchCriteria.value?.categoryIds)
    }

    /**
     * Filtering the list: Filter opens the filter sheet, "In store" is ticked and applied, and the
     * list shows what the stand-in server returns for in-store offers only (the online hotel offer
     * goes). The screen's start event reads the saved tags through Realm, which can't open here, so
     * the screen is shown under a lifecycle that stays created and the list is searched through a
     * refresh, as above.
     */
    @Test
    fun applyingTheInStoreFilterLeavesTheInStoreOffers() {
        val viewModel = viewModel()
        // These criteria carry no keyword. The refresh searches before the screen is shown,
        // because the start event that would search is held back below.
        viewModel.searchCriteriaInternal = DiscountSearchCriteria(
            clubCode = "004", latitude = 37.78, longitude = -122.40, allPages = true
        )
        viewModel.loadResults(isRefresh = true)
        // This is a hand-built LifecycleOwner; createUnsafe makes a LifecycleRegistry that skips
        // the main-thread checks.
        val created = object : LifecycleOwner {
            val registry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle: Lifecycle get() = registry
        }
        // Held at CREATED, the lifecycle never reaches STARTED, so observers that act on start
        // never run.
        created.registry.currentState = Lifecycle.State.CREATED

        compose.setContent {
            // Providing this owner replaces the host activity's lifecycle for everything inside
            // the provider.
            CompositionLocalProvider(LocalLifecycleOwner provides created) {
                DiscountOffersScreen(
                    viewModel = viewModel,
                    isSearchEnabled = true,
                    categoryId = null,
                    partnerId = null,
                    latitude = 37.78,
                    longitude = -122.40,
                    searchRadius = null,
                    onDiscountSearch = {},
                    onDiscountOfferDetails = { _, _, _, _ -> },
                    onWebView = {},
                    onBack = {}
                )
            }
        }
        // The test allows up to 30 seconds for the online hotel offer to appear in the unfiltered
        // list before filtering.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Save on stays").fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithTag("discount_offers_search_filter_cta").performClick()
        // performScrollTo brings each option of the sheet into view first, because a click needs a
        // displayed node.
        compose.onNodeWithText(app.getString(R.string.discount_channel_in_store)).performScrollTo().performClick()
        compose.onNodeWithText(app.getString(R.string.discount_filter_apply)).performScrollTo().performClick()

        // The hotel offer disappearing signals that the filtered answer has arrived; the pizza
        // offer must still be there.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Save on stays").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("10% off pizza").assertExists()
        // The filter is kept in the criteria as a list holding only InStore.
        assertEquals(listOf(DiscountChannel.InStore), viewModel.searchCriteria.value?.redemptionTypes)
    }

    /** The filter sheet, with the offers no longer loading, offers the search radius. */
    @Test
    fun theFilterSheetOffersTheSearchRadius() {
        val viewModel = viewModel()
        // The content is rendered with no search set up, and the dropdown's tag must be present at
        // once.
        compose.setContent { DiscountOffersContent(viewModel) }
        compose.onNodeWithTag("search_radius_dropdown").assertExists()
    }

    /**
     * The offers' start event reads the tags a landing or search tap saved (Realm, under the
     * signed-in member's key) and searches with their keyword.
     */
    @Test
    fun theStartEventSearchesWithTheSavedTagsKeyword() {
        // The test is skipped where Realm can't load.
        assumeRealmLoads()
        val realm = RealmHolder(app, CreateRealmConfigurationUseCase(app))
        // The holder is configured with a key from EncryptionKeyGenerator.fromText and then
        // seeded. Passing it to viewModel makes the view model's tags repository read that same
        // Realm.
        realm.createRealmConfiguration(EncryptionKeyGenerator.fromText("jdoeSecret#123")!!.encoded)
        // The tags are saved before the view model is built, so its start event finds them.
        runBlocking { DiscountTagsRepository(realm, DiscountTagsMapper()).saveDiscountTags(DiscountTags(keyword = "pizza", flow = "discounts search")) }
        val viewModel = viewModel(realm)
        // Here the screen runs under the host's own lifecycle, so its start event fires and reads
        // the saved tags.
        compose.setContent {
            DiscountOffersScreen(
                viewModel = viewModel,
                isSearchEnabled = true,
                categoryId = null,
                partnerId = null,
                latitude = 37.78,
                longitude = -122.40,
                searchRadius = null,
                onDiscountSearch = {},
                onDiscountOfferDetails = { _, _, _, _ -> },
                onWebView = {},
                onBack = {}
            )
        }
        // The pizza offer appearing is the signal that the keyword search has answered.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("10% off pizza").fetchSemanticsNodes().isNotEmpty() }
        assertEquals("pizza", viewModel.searchCriteria.value?.keyword)
        // No hotel offer shows, so the list holds the keyword's result rather than the unfiltered
        // one.
        assertTrue(compose.onAllNodesWithText("Save on stays").fetchSemanticsNodes().isEmpty())
    }
}

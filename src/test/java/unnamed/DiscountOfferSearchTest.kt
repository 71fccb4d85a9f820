/*
 * Each test starts a fresh seeded StubServer and builds a Retrofit DiscountApi on its "discounts/"
 * path. It then puts a DiscountRepository and the DiscountOfferSearch use case on that one API and
 * checks the mapped categories and offers for club "004". The server is stopped after every test,
 * so no case sees another's server.
 */
package unnamed

import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer

/** Browsing and searching member discounts through the repository and search use case, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DiscountOfferSearchTest {
    private lateinit var server: StubServer
    private lateinit var repository: DiscountRepository
    private lateinit var search: DiscountOfferSearch

    @Before
    fun start() {
        // A new server is started for each test, so the Retrofit API has to be built after it,
        // from its url.
        server = StubServer.fromSeed().start()
        // Retrofit needs a base URL ending in '/', which "discounts/" keeps, so the API's paths
        // resolve beneath it.
        val api = Retrofit.Builder()
            .baseUrl(server.url + "discounts/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DiscountApi::class.java)
        repository = DiscountRepository(api, DiscountMapper())
        // The search reads through the same repository, so both calls in the first test reach the
        // one server.
        search = DiscountOfferSearch(repository, DiscountOfferMapper(DiscountOfferLocationMapper()), SortDiscountOffersUseCase())
    }

    @After
    fun stop() = server.stop()

    @Test
    fun browsesTheClubsCategoriesAndTheOffersOfOne() = runBlocking {
        val categories = repository.loadCategories("004")
        assertEquals(listOf("Dining", "Travel"), categories.map { it.name })

        val result = search.searchOffers(
            DiscountSearchCriteria(clubCode = "004", latitude = 37.78, longitude = -122.40, categoryIds = listOf("DIN"), allPages = true)
        )
        assertEquals(listOf("Pizza Place"), result.offers.map { it.partnerName })
        // single() fails on zero or several offers, so exactly one DIN offer must match.
        val offer = result.offers.single()
        assertEquals("Dining", offer.categoryTitle)
        assertEquals(listOf(DiscountChannel.InStore), offer.redemptionTypes)
    }

    @Test
    fun aKeywordThatMatchesNothingGivesNoOffers() = runBlocking {
        val result = search.searchOffers(
            DiscountSearchCriteria(clubCode = "004", latitude = 37.78, longitude = -122.40, keyword = "snorkel", allPages = true)
        )
        // A keyword that matches nothing yields an empty offer list, not an error.
        assertTrue(result.offers.isEmpty())
    }
}

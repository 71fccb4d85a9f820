/*
 * Runs PoiSearcher against a StubServer through a TravelApi whose OkHttp client records every
 * request body. The tests check the stations found, that a search with nobody signed in returns an
 * empty list, and the club code sent in the search. TravelAccessTokenProvider is built on the same
 * api, so its requests are recorded together with the search.
 */
package unnamed

import android.app.Application
import android.location.Location
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer

/** Nearby gas prices: the fuel stations around the member, from the travel directory on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PoiSearcherTest {
    private lateinit var server: StubServer
    private lateinit var searcher: PoiSearcher
    private lateinit var accounts: AccountManagerHelper
    /**
     * Request bodies in the order they were sent, read as UTF-8 text; a request without a body
     * adds nothing.
     */
    private val sentBodies = mutableListOf<String>()

    @Before
    fun start() {
        server = StubServer.fromSeed().start()
        // The base URL is server.url itself. The interceptor writes each body into an okio Buffer
        // to read it as text, then proceeds with the original request unchanged.
        val api = Retrofit.Builder()
            .baseUrl(server.url)
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                chain.request().body?.let { body -> sentBodies.add(Buffer().also { body.writeTo(it) }.readUtf8()) }
                chain.proceed(chain.request())
            }.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(TravelApi::class.java)
        // No user is set here; each test that needs a member signs one in itself.
        accounts = AccountManagerHelper(ApplicationProvider.getApplicationContext<Application>())
        searcher = PoiSearcher(api, accounts, PoiMapper(), TravelAccessTokenProvider(api))
    }

    @After
    fun stop() = server.stop()

    private fun at(latitude: Double, longitude: Double) = Location("test").apply {
        this.latitude = latitude
        this.longitude = longitude
    }

    @Test
    fun findsTheNearbyStationWithItsRegularPrice() = runBlocking {
        accounts.setCurrentUser(User("jdoe", "4290001", "94105", "004", "c-1").apply { accessToken = "signed-in" })

        // The search point's coordinates are passed through at(), a Location with only latitude
        // and longitude set.
        val stations = searcher.searchPois(at(37.787, -122.404))

        assertEquals(listOf("Fuel Stop"), stations.map { it.name })
        // single() fails unless exactly one station came back, and getValue throws if it has no
        // REGULAR price.
        assertEquals(4.79, stations.single().prices.getValue(FuelStation.FuelType.REGULAR).price, 0.001)
        assertEquals("San Francisco", stations.single().city)
    }

    @Test
    fun nobodySignedInSearchesNothing() = runBlocking {
        // With no setCurrentUser, the search is expected to return an empty list rather than
        // throw.
        assertEquals(emptyList<FuelStation>(), searcher.searchPois(at(37.787, -122.404)))
    }

    @Test
    fun theSearchSendsTheMembersClubCodeAsTheClub() = runBlocking {
        accounts.setCurrentUser(User("jdoe", "4290001", "94105", "004", "c-1").apply { accessToken = "signed-in" })

        searcher.searchPois(at(37.787, -122.404))

        // last picks the latest recorded body that contains withinRadius, so bodies of other
        // requests are skipped.
        val search = JsonParser.parseString(sentBodies.last { it.contains("withinRadius") }).asJsonObject
        // 004 is the club code given as the User's fourth argument in this test.
        assertEquals("004", search.getAsJsonObject("meta").get("club").asString)
    }
}

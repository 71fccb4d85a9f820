/*
 * Checks endpoint and generic-value lookups on ClubSettings built from the server's data. Each
 * test starts a server, and a Retrofit client is built on the app's flavor base URL, rebased onto
 * that server, with a Gson converter. settings() fetches a club's DTO and maps its endpoints,
 * features and generic values into ClubSettings with no menu items. The tests then query
 * findEndpoint and getGenericValueForLevel.
 */
package unnamed

import com.common.app.domain.model.ClubSettings
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.ServerSetting
import stubs.server.StubServer

/** Club settings fetched from the stand-in server through the app's setting, then endpoints looked up by key and ZIP code. */
@RunWith(RobolectricTestRunner::class)
class ClubSettingsEndpointTest {
    private lateinit var server: StubServer
    private lateinit var api: FlavorApiService

    @Before
    fun setUp() {
        server = StubServer.fromSeed().startForApp()
        // The base URL comes from ServerSetting.rebase, so requests go to the server started just
        // above.
        api = Retrofit.Builder()
            .baseUrl(ServerSetting.rebase(FlavorConfiguration().baseUrl()))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FlavorApiService::class.java)
    }

    @After
    fun tearDown() = server.stop()

    private fun settings(clubCode: String): ClubSettings {
        val dto = runBlocking { api.getClubSettings(clubCode) }
        // Menu items are left empty because no test reads them.
        return ClubSettings(
            clubCode = clubCode,
            endPoints = EndpointMapper().fromDtos(dto.endPoints),
            menuItems = emptyMap(),
            features = FeatureMapper().mapFeatureDtos(dto.features),
            genericValues = GenericValueMapper().fromDtos(dto.genericValues),
        )
    }

    @Test
    fun endpointIsFoundByKey() {
        val club = settings("004")
        val login = club.findEndpoint("OAuthLogin", null)!!
        // The expected URL is server.url plus the path, so published endpoints resolve against the
        // server's address.
        assertEquals(server.url + "mobileapp/v1/login", login.endPointUrl)
        assertFalse(login.isWebView)
        assertNull(club.findEndpoint("NoSuchEndpoint", null))
        // Another club publishes its own map.
        assertNull(settings("005").findEndpoint("HomeCards", null))
    }

    @Test
    fun zipCodeIsAddedToTheEndpointUrl() {
        val club = settings("004")
        // With ZIP 94105 the URL gains zip, ZipCodeEntry and ctcampaign query parameters; their
        // order is not checked, so each is tested with contains.
        val join = club.findEndpoint("JoinNow", "94105")!!
        // The URL is also the assertion message, so a failure shows what was built.
        assertTrue(join.endPointUrl, join.endPointUrl.startsWith(server.url + "web/join?"))
        assertTrue(join.endPointUrl.contains("zip=94105"))
        assertTrue(join.endPointUrl.contains("ZipCodeEntry=94105"))
        assertTrue(join.endPointUrl.contains("ctcampaign=mobilesuppress"))
        // An empty ZIP code gives no endpoint; none leaves the URL as published.
        assertNull(club.findEndpoint("JoinNow", ""))
        assertEquals(server.url + "web/join", club.findEndpoint("JoinNow", null)!!.endPointUrl)
    }

    @Test
    fun genericValueForLevelFallsBackToTheGenericKey() {
        val club = settings("004")
        // "Plus" has its own value; "Classic" has none and falls back to the value under the
        // generic key.
        assertEquals("Plus members save more", club.getGenericValueForLevel("promo", "Plus")!!.value)
        assertEquals("Save on roadside plans", club.getGenericValueForLevel("promo", "Classic")!!.value)
    }
}

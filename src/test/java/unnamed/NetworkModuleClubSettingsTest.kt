package unnamed

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServer

/**
 * The club's settings reach the app through NetworkModule's wiring: the club settings service it
 * builds points at the stand-in server through the app.server.url setting, the repository fetches
 * the settings on a miss and keeps them, and endpoints are then looked up from the kept copy.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkModuleClubSettingsTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.fromSeed().startForApp()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun settingsAreFetchedOnceThroughTheModuleAndKept() {
        val app = RuntimeEnvironment.getApplication()
        val appPrefs = NetworkModule.provideAppPreferences(app)
        val gson = NetworkModule.provideGson()
        val store = ClubSettingsStore(appPrefs, gson, ClubSettingsTimedMarker(appPrefs))
        val mapper = ClubSettingsMapper(EndpointMapper(), MenuBuilder(), FeatureMapper(), GenericValueMapper())
        val client = NetworkModule.provideOkHttpClient(AuthInterceptor(AccountManagerHelper(app))) {
            throw AssertionError("no call here needs a token")
        }
        lateinit var repository: ClubSettingsRepository
        val loader = ClubSettingsLoader(
            {
                NetworkModule.provideFlavorApiService(
                    client, NetworkModule.provideConverterFactory(), FlavorConfiguration(),
                    NetworkModule.provideHttpCache(app), DebugClubSettings(repository, appPrefs)
                )
            },
            mapper, store
        )
        repository = NetworkModule.provideClubSettingsRepository(
            NetworkModule.provideMainPreferences(app), appPrefs, gson, loader, store, mapper
        )
        appPrefs.putValue("KEY_CLUB_CODE", "005")
        val endpoints = GetEndpointUseCase(repository, appPrefs)

        assertEquals(server.url + "mobileapp/v1/refresh-token", endpoints.getEndpoint("RefreshTokenURL")!!.endPointUrl)
        assertNull(endpoints.getEndpoint("HomeCards"))

        // The settings are kept, so the lookup still works with the server gone.
        server.stop()
        assertEquals(server.url + "mobileapp/v1/login", endpoints.getEndpoint("OAuthLogin")!!.endPointUrl)
        assertEquals("005", repository.getSavedClubSettings()!!.clubCode)
    }
}

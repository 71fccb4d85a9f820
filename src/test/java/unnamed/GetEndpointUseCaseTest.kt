package unnamed

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** Club settings fetched from the stand-in server, then endpoints looked up by key and ZIP code. */
@RunWith(RobolectricTestRunner::class)
class GetEndpointUseCaseTest {
    private lateinit var server: StubServer
    private lateinit var repository: ClubSettingsRepository
    private lateinit var loader: ClubSettingsLoader
    private lateinit var useCase: GetEndpointUseCase

    @Before
    fun setUp() {
        server = StubServer.fromSeed().startForApp()
        val context = ApplicationProvider.getApplicationContext<Context>()
        val prefs = PreferenceStore(context.getSharedPreferences("endpoints", Context.MODE_PRIVATE))
        val gson = Gson()
        val store = ClubSettingsStore(prefs, gson, ClubSettingsTimedMarker(prefs))
        val mapper = ClubSettingsMapper(EndpointMapper(), MenuBuilder(), FeatureMapper(), GenericValueMapper())
        val api = NetworkModule.createRetrofit(OkHttpClient(), NetworkModule.provideConverterFactory(), FlavorConfiguration().baseUrl())
            .create(FlavorApiService::class.java)
        loader = ClubSettingsLoader(api, mapper, store)
        repository = ClubSettingsRepository(prefs, prefs, gson, loader, store, mapper)
        useCase = GetEndpointUseCase(repository, prefs)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun endpointIsFoundByKeyForTheSavedClub() {
        runBlocking { loader.fetchSettings("004") }
        val login = useCase.getEndpoint("OAuthLogin", true)!!
        assertEquals(server.url + "mobileapp/v1/login", login.endPointUrl)
        assertFalse(login.isWebView)
        assertNull(useCase.getEndpoint("NoSuchEndpoint", true))
    }

    @Test
    fun zipCodeIsAddedToTheEndpointUrl() {
        runBlocking { loader.fetchSettings("004") }
        val join = useCase.getEndpointForZipCode("JoinNow", false, "94105")!!
        assertTrue(join.endPointUrl, join.endPointUrl.startsWith(server.url + "web/join?"))
        assertTrue(join.endPointUrl.contains("zip=94105"))
        assertTrue(join.endPointUrl.contains("ZipCodeEntry=94105"))
        // An empty ZIP code gives no endpoint; none leaves the URL without ZIP parameters.
        assertNull(useCase.getEndpointForZipCode("JoinNow", false, ""))
        assertFalse(useCase.getEndpoint("JoinNow")!!.endPointUrl.contains("zip="))
    }

    @Test
    fun anotherClubHasItsOwnEndpoints() {
        runBlocking { loader.fetchSettings("005") }
        assertEquals("005", repository.getClubCode())
        assertNull(useCase.getEndpoint("HomeCards", true))
        assertTrue(useCase.getEndpoint("OAuthLogin", true)!!.isActive)
    }
}

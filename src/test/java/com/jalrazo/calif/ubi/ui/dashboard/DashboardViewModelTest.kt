package com.jalrazo.calif.ubi.ui.dashboard

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.google.gson.JsonParser
import com.jalrazo.calif.account.AccountTestGraph
import com.vallenix.shell.production.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ServerSetting
import stubs.server.str
import unnamed.AemContentApi
import unnamed.AemInfoGroupMapper
import unnamed.ApiUrlProvider
import unnamed.AuthInterceptor
import unnamed.AwsHomeCardsService
import unnamed.DtoMapper
import unnamed.EndpointAemResolver
import unnamed.FeatureFlagManager
import unnamed.GetClubSettingsUseCase
import unnamed.GetEndpointUseCase
import unnamed.HomeCardsMapper
import unnamed.HomeCardsRepository
import unnamed.HomeCardsUrlProvider
import unnamed.NetworkModule
import unnamed.UbiManager
import unnamed.UbiScoreMapper
import unnamed.User

/**
 * The driving-score dashboard: once the SDK is started and the member's driver is signed in, the
 * dashboard's view model lists the trips the SDK fetched from the stand-in telematics backend,
 * newest first, with their event counts, and shows the no-score colour while the member's home
 * cards hold no score card.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun dashboardListsTheDriversTripsFromTheSdk() = runBlocking {
        val server = SdkBackend.server
        SdkBackend.ubi
        System.setProperty(ServerSetting.PROPERTY, server.url)
        withTimeout(30_000) {
            TrueMotionCore.authenticationManager.loginWithToken(
                "club-004", "driver-77", server.tokens.issueAccess(server.user("jdoe")!!), false, false
            )
        }
        val viewModel = viewModel(server.url)

        viewModel.onEvent(DashboardEvent.ViewStartEvent)

        val seeded = server.array("sdkTrips").map { it.asJsonObject }.filter { it.str("driverId") == "driver-77" }
        val trips = withTimeout(30_000) { viewModel.tripListFlow!!.first { it.size == seeded.size } }
        assertEquals(seeded.sortedByDescending { it.get("startTime").asLong }.map { it.str("id") }, trips.map { it.id })
        val first = seeded.single { it.str("id") == "trip-1001" }
        val item = trips.single { it.id == "trip-1001" }
        val seededEvents = { kind: String -> first.getAsJsonArray(kind).size() }
        assertEquals(seededEvents("brakes"), item.harshBraking)
        assertEquals(seededEvents("brakes") + seededEvents("speeding") + seededEvents("distraction"), item.totalEvents)
        AccountTestGraph(app).idleUntil { !viewModel.loadingFlow.value }
        assertEquals(R.color.ubi_score_none, viewModel.scoreFlowWithDefault.value)
    }

    private fun viewModel(serverUrl: String): DashboardViewModel {
        val graph = AccountTestGraph(app)
        runBlocking { GetClubSettingsUseCase(graph.clubSettingsLoader)("004") }
        graph.prefs.putValue("KEY_CLUB_CODE", "004")
        val token = OkHttpClient().newCall(
            Request.Builder().url(serverUrl + "oauth2/default/v1/token")
                .post(FormBody.Builder().add("grant_type", "password").add("username", "jdoe").add("password", "Secret#123").build())
                .build()
        ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject.str("access_token") }
        graph.accountManagerHelper.setCurrentUser(User("jdoe", "4290012345678", "94105", "004", "C-1001").apply { accessToken = token })
        val client = OkHttpClient.Builder().addInterceptor(AuthInterceptor(graph.accountManagerHelper)).build()
        val endpoints = GetEndpointUseCase(graph.clubSettingsRepository, graph.prefs)
        val retrofit = NetworkModule.createRetrofit(client, NetworkModule.provideConverterFactory(), "https://api.roadside.example/mobileapp/")
        val homeCards = HomeCardsRepository(
            HomeCardsMapper(),
            HomeCardsUrlProvider(graph.accountManagerHelper, endpoints, ApiUrlProvider(FeatureFlagManager(graph.clubSettingsRepository, graph.prefs))),
            retrofit.create(AwsHomeCardsService::class.java),
        )
        val faqs = EndpointAemResolver(endpoints, AemInfoGroupMapper(DtoMapper()), retrofit.create(AemContentApi::class.java))
        return DashboardViewModel(UbiManager(), graph.analytics, faqs, endpoints, UbiScoreMapper(), homeCards)
    }
}

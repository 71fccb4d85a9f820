package com.jalrazo.calif.ubi.ui.dashboard

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.ubi.api.TrueMotionUbi
import com.jalrazo.calif.account.AccountTestGraph
import com.vallenix.shell.production.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.str
import unnamed.AemContentApi
import unnamed.AemInfoGroupMapper
import unnamed.ApiUrlProvider
import unnamed.AuthInterceptor
import unnamed.AwsHomeCardsService
import unnamed.DebugClubSettings
import unnamed.DtoMapper
import unnamed.EndpointAemResolver
import unnamed.FeatureFlagManager
import unnamed.GetEndpointUseCase
import unnamed.HomeCardsMapper
import unnamed.HomeCardsRepository
import unnamed.HomeCardsUrlProvider
import unnamed.HostedScreenBase
import unnamed.NetworkModule
import unnamed.UbiCardMapper
import unnamed.UbiManager
import unnamed.UbiScoreMapper
import unnamed.User

/**
 * The driving-score dashboard: once the SDK is started and the member's driver is signed in, the
 * dashboard lists the trips the SDK fetched from the stand-in telematics backend, newest first,
 * shows the driving score the SDK reads for that driver (through the member's home cards' score
 * card), and a tap on a trip opens that trip's details.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardScreenTest : HostedScreenBase<ComponentActivity>(ComponentActivity::class.java) {
    @Test
    fun dashboardListsTheDriversTripsFromTheSdk() {
        val server = SdkBackend.signInForUbiScreens()
        val viewModel = viewModel(server.url)
        val opened = mutableListOf<String>()

        compose.setContent {
            DashboardRoute(viewModel, onTripDetails = { opened += it }, onWebView = {}, onBack = {})
        }

        val seeded = server.array("sdkTrips").map { it.asJsonObject }.filter { it.str("driverId") == "driver-77" }
        // Each check fetches the nodes, which idles the main looper, where the refresh's home-cards reply resumes.
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("ubi_trip_cta").fetchSemanticsNodes().size == seeded.size && !viewModel.loadingFlow.value }
        val sdkScore = runBlocking {
            withTimeout(30_000) {
                TrueMotionUbi.scoreManager.refreshDrivingScore()
                TrueMotionUbi.scoreManager.getDrivingScore().first { it != null }!!.overallScore!!
            }
        }
        compose.onNodeWithText(sdkScore).assertExists()
        compose.onNodeWithText(app.getString(R.string.ubi_score_placeholder)).assertDoesNotExist()
        // The newest trip comes first; its card names the places with the state's full name.
        val newest = seeded.maxBy { it.get("startTime").asLong }
        val end = newest.getAsJsonObject("endAddress").str("city")
        compose.onNodeWithText("$end, California", substring = true).performClick()
        compose.waitForIdle()
        assertEquals(listOf(newest.str("id")), opened)
    }

    private fun viewModel(serverUrl: String): DashboardViewModel {
        val graph = AccountTestGraph(app)
        graph.signIn(serverUrl, "jdoe", "Secret#123", User("jdoe", "4290012345678", "94105", "004", "C-1001"))
        val client = OkHttpClient.Builder().addInterceptor(AuthInterceptor(graph.accountManagerHelper)).build()
        val endpoints = GetEndpointUseCase(graph.clubSettingsRepository, graph.prefs)
        val retrofit = NetworkModule.createRetrofit(client, NetworkModule.provideConverterFactory(), "https://api.roadside.example/mobileapp/")
        val homeCards = HomeCardsRepository(
            HomeCardsMapper(UbiCardMapper(app, UbiScoreMapper(), DebugClubSettings(graph.clubSettingsRepository, graph.prefs))),
            HomeCardsUrlProvider(graph.accountManagerHelper, endpoints, ApiUrlProvider(FeatureFlagManager(graph.clubSettingsRepository, graph.prefs))),
            retrofit.create(AwsHomeCardsService::class.java),
        )
        val faqs = EndpointAemResolver(endpoints, AemInfoGroupMapper(DtoMapper()), retrofit.create(AemContentApi::class.java))
        return DashboardViewModel(UbiManager(), graph.analytics, faqs, endpoints, UbiScoreMapper(), homeCards)
    }
}

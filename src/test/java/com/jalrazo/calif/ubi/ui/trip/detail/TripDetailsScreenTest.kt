package com.jalrazo.calif.ubi.ui.trip.detail

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import com.dratetec.mobilesdk.SdkBackend
import com.jalrazo.calif.account.AccountTestGraph
import com.vallenix.shell.production.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.str
import unnamed.AemContentApi
import unnamed.AemInfoGroupMapper
import unnamed.DtoMapper
import unnamed.EndpointAemResolver
import unnamed.GetEndpointUseCase
import unnamed.HostedScreenBase
import unnamed.NetworkModule
import unnamed.UbiManager

/**
 * A trip's details and the correction of its mode: the trip details screen shows a passenger trip
 * the SDK fetched from the stand-in backend; the member opens the mode card, picks "I was the
 * driver" and saves, the correction reaches the backend, and the refreshed trip reads as driven.
 */
@RunWith(RobolectricTestRunner::class)
class TripDetailsScreenTest : HostedScreenBase<ComponentActivity>(ComponentActivity::class.java) {
    @Test
    fun passengerTripIsCorrectedToDriven() {
        val server = SdkBackend.signInForUbiScreens()
        val graph = AccountTestGraph(app)
        val endpoints = GetEndpointUseCase(graph.clubSettingsRepository, graph.prefs)
        val retrofit = NetworkModule.createRetrofit(okhttp3.OkHttpClient(), NetworkModule.provideConverterFactory(), server.url)
        val faqs = EndpointAemResolver(endpoints, AemInfoGroupMapper(DtoMapper()), retrofit.create(AemContentApi::class.java))
        val viewModel = TripDetailsViewModel(UbiManager(), graph.analytics, faqs, endpoints, SavedStateHandle(mapOf("SAVED_STATE_TRIP_ID" to "trip-1003")))

        compose.setContent { TripDetailsScreen(viewModel, onWebView = {}, onBack = {}) }

        val record = server.array("sdkTrips").map { it.asJsonObject }.single { it.str("id") == "trip-1003" }
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("trip_mode_cta").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(app.getString(R.string.ubi_trip_mode_car)).assertExists()

        compose.onNodeWithTag("trip_mode_cta").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("save_cta").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(app.getString(R.string.ubi_i_was_the_driver)).performClick()
        compose.onNodeWithTag("save_cta").performClick()

        // The refreshed trip is a driven car trip: its mode card says so and its driving events show.
        compose.waitUntil(30_000) {
            compose.onAllNodesWithText(app.getString(R.string.ubi_trip_mode_driving)).isNotEmpty()
        }
        assertEquals("DRIVER", record.getAsJsonObject("corrections").str("operator_mode"))
        assertEquals("CAR", record.getAsJsonObject("corrections").str("transit_mode"))
        compose.onNodeWithText(app.getString(R.string.ubi_trip_harsh_braking)).assertExists()
        assertEquals(0, compose.onAllNodesWithTag("save_cta").fetchSemanticsNodes().size)
        // The shared SDK server forgets the correction, so later tests read the seeded modes and scores.
        record.remove("corrections")
    }

    private fun androidx.compose.ui.test.junit4.AndroidComposeTestRule<*, *>.onAllNodesWithText(text: String) =
        onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes()
}

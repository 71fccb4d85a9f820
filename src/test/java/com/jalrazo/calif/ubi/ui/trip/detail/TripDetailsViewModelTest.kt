package com.jalrazo.calif.ubi.ui.trip.detail

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.ubi.api.trip.model.TripEventType
import com.jalrazo.calif.account.AccountTestGraph
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ServerSetting
import stubs.server.str
import unnamed.AemContentApi
import unnamed.AemInfoGroupMapper
import unnamed.DtoMapper
import unnamed.EndpointAemResolver
import unnamed.GetEndpointUseCase
import unnamed.NetworkModule
import unnamed.TripCorrectionType
import unnamed.UbiManager

/**
 * A trip's details and the correction of its mode: the trip details view model opens a passenger
 * trip the SDK fetched from the stand-in backend, filters its route's events by type, and the
 * member's "I was the driver" correction reaches the backend, after which the refreshed trip reads
 * as driven.
 */
@RunWith(RobolectricTestRunner::class)
class TripDetailsViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun passengerTripIsCorrectedToDriven() {
        val server = SdkBackend.server
        SdkBackend.ubi
        System.setProperty(ServerSetting.PROPERTY, server.url)
        runBlocking {
            withTimeout(30_000) {
                TrueMotionCore.authenticationManager.loginWithToken(
                    "club-004", "driver-77", server.tokens.issueAccess(server.user("jdoe")!!), false, false
                )
            }
        }
        val graph = AccountTestGraph(app)
        val endpoints = GetEndpointUseCase(graph.clubSettingsRepository, graph.prefs)
        val retrofit = NetworkModule.createRetrofit(okhttp3.OkHttpClient(), NetworkModule.provideConverterFactory(), server.url)
        val faqs = EndpointAemResolver(endpoints, AemInfoGroupMapper(DtoMapper()), retrofit.create(AemContentApi::class.java))
        val viewModel = TripDetailsViewModel(UbiManager(), graph.analytics, faqs, endpoints, SavedStateHandle(mapOf("SAVED_STATE_TRIP_ID" to "trip-1003")))
        val shown = mutableListOf<unnamed.TripRoute?>()
        CoroutineScope(Dispatchers.Main).launch { viewModel.filteredTripEvents.collect { shown += it } }

        graph.idleUntil { viewModel.tripTypeState.value != null }
        assertEquals(TripCorrectionType.I_WAS_A_PASSENGER, viewModel.tripTypeState.value)
        val record = server.array("sdkTrips").map { it.asJsonObject }.single { it.str("id") == "trip-1003" }

        viewModel.onEvent(TripDetailEvent.EventTypeFilterEvent(TripEventType.HARSH_BRAKING))
        graph.idleUntil { shown.lastOrNull()?.tripEvents?.isNotEmpty() == true }
        assertEquals(record.getAsJsonArray("brakes").size(), shown.last()!!.tripEvents.size)
        assertEquals(record.getAsJsonArray("gps").size(), shown.last()!!.route.size)

        viewModel.onEvent(TripDetailEvent.TripCorrectionTypeUpdateEvent(TripCorrectionType.I_WAS_THE_DRIVER))
        viewModel.onEvent(TripDetailEvent.TripCorrectionDismissEvent(shouldSave = true))
        graph.idleUntil { viewModel.originalTripType == TripCorrectionType.I_WAS_THE_DRIVER }
        assertEquals("DRIVER", record.getAsJsonObject("corrections").str("operator_mode"))
        assertEquals("CAR", record.getAsJsonObject("corrections").str("transit_mode"))
        assertEquals(TripCorrectionType.I_WAS_THE_DRIVER, viewModel.originalTripType)
    }
}

package com.dratetec.mobilesdk.crash.internal

import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.common.api.TrueMotionCommon
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.crash.api.TrueMotionCrash
import com.dratetec.mobilesdk.crash.api.TrueMotionCrashConfiguration
import com.dratetec.mobilesdk.crash.api.TrueMotionCrashFlow
import com.dratetec.mobilesdk.crash.api.roadside.error.RoadsideServiceNotAvailableError
import com.dratetec.mobilesdk.crash.api.roadside.model.RoadsideServiceType
import com.dratetec.mobilesdk.recording.api.TrueMotionRecording
import java.net.URI
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.jsonOf
import stubs.server.str

/**
 * The crash module's job against the stand-in crash-assist backend: a signed-in driver's crash
 * prediction is confirmed (emergency services are not offered before), also after the module's
 * restart in a new process, then an emergency roadside request for that crash is sent and listed.
 */
@RunWith(RobolectricTestRunner::class)
class CrashRoadsideTest {

    @Test
    fun confirmedCrashGetsAnEmergencyRoadsideRequest() = runBlocking {
        val server = SdkBackend.server
        val appToken = server.tokens.issueAccess(server.user("jdoe")!!)
        withTimeout(30_000) {
            TrueMotionCore.authenticationManager.loginWithToken("club-004", "driver-77", appToken, false, false)
        }
        val prediction = jsonOf(
            "DriverId" to "driver-77", "CrashNotificationId" to "crash-1", "TaskToken" to "task-81",
            "ConfirmationState" to "UNSET", "AccidentState" to "PREDICTED", "EscalationState" to "TRIAGE",
            "Location" to jsonOf("Latitude" to 34.05, "Longitude" to -118.25), "ExtraFields" to null,
            "Time" to 1.7e9, "TimeZone" to "America/Los_Angeles", "PushExpiresAt" to null, "AccidentStateUpdatedAt" to 1.7e9,
        )
        server.array("crashPredictions").add(prediction)
        val port = URI(server.url).port
        // Through the module's start; common and recording are not started here: confirming and requesting read neither.
        fun startCrash() = TrueMotionCrash.initialize(
            TrueMotionCommon, TrueMotionRecording,
            TrueMotionCrashConfiguration("http://stand-in.sdk-backend.example:$port/crash-assist", TrueMotionCrashFlow.CONFIRM_FIRST),
        )
        startCrash()
        withTimeout(30_000) {
            assertThrows(RoadsideServiceNotAvailableError::class.java) {
                runBlocking { TrueMotionCrash.roadsideServiceManager.getServices().getEmsService().requestEms("crash-1") }
            }
        }
        // A new process: the crash module starts again, the prediction left pending is confirmed there and the crash's services come with a refresh.
        startCrash()
        val roadside = TrueMotionCrash.roadsideServiceManager
        val services = roadside.availableServices("crash-1")
        withTimeout(30_000) {
            TrueMotionCrash.crashTriageManager.confirmCrash("crash-1", isCrash = true)
            roadside.refreshAvailableServices()
            assertEquals(listOf(RoadsideServiceType.TOW, RoadsideServiceType.EMS), services.first())
            roadside.getServices().getEmsService().requestEms("crash-1")
        }

        assertEquals("CONFIRMED", prediction.str("ConfirmationState"))
        assertEquals("PROCESSING", prediction.str("EscalationState"))
        val sent = server.array("roadsideServiceRequests").map { it.asJsonObject }.single()
        assertEquals("EMS", sent.str("service_type"))
        assertEquals("crash-1", sent.str("prediction_id"))
        val listed = roadside.getRequests().first().single()
        assertEquals(RoadsideServiceType.EMS, listed.type)
        assertEquals(sent.str("id"), listed.id)
    }
}

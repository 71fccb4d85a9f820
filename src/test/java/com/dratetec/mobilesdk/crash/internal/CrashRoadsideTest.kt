package com.dratetec.mobilesdk.crash.internal

import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.signIn77
import com.dratetec.mobilesdk.signOutWhileAReplyIsHeld
import com.dratetec.mobilesdk.common.api.TrueMotionCommon
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.crash.api.TrueMotionCrash
import com.dratetec.mobilesdk.crash.api.TrueMotionCrashConfiguration
import com.dratetec.mobilesdk.crash.api.TrueMotionCrashFlow
import com.dratetec.mobilesdk.crash.api.crashmanagement.model.EscalationState
import com.dratetec.mobilesdk.crash.api.crashmanagement.model.LatLng
import com.dratetec.mobilesdk.crash.api.crashprediction.model.CrashUpdateType
import com.dratetec.mobilesdk.crash.api.crashtriage.error.CrashNotFoundError
import com.dratetec.mobilesdk.crash.api.roadside.error.RoadsideServiceNotAvailableError
import com.dratetec.mobilesdk.crash.api.roadside.model.RoadsideServiceType
import com.dratetec.mobilesdk.recording.api.TrueMotionRecording
import java.net.URI
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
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
 * restart in a new process, then an emergency roadside request for that crash is sent and listed;
 * a driver needing no help closes the crash; a declined crash gets no emergency services, while a tow
 * without a crash is sent and listed after a restart, with the extras the driver gave; the next driver signed in on the phone gets none of the
 * previous driver's crashes and requests; a simulated crash is listed and moved on.
 */
@RunWith(RobolectricTestRunner::class)
class CrashRoadsideTest {

    @Test
    fun confirmedCrashGetsAnEmergencyRoadsideRequest() = runBlocking {
        val server = SdkBackend.server
        SdkBackend.signInUnlessSignedIn()
        val prediction = prediction("crash-1", "task-81")
        server.array("crashPredictions").add(prediction)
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

    @Test
    fun theNextDriverGetsNoneOfThePreviousDriversCrashesOrRequests() = runBlocking<Unit> {
        val server = SdkBackend.server
        val prediction = prediction("crash-2", "task-82")
        server.array("crashPredictions").add(prediction)
        startCrash()
        val roadside = TrueMotionCrash.roadsideServiceManager
        val services = roadside.availableServices("crash-2")
        try {
            withTimeout(30_000) {
                signIn("club-004", "driver-77", "jdoe")
                TrueMotionCrash.crashTriageManager.confirmCrash("crash-2", isCrash = true)
                roadside.getServices().getEmsService().requestEms("crash-2")
                roadside.refreshAvailableServices()
                // Driver 77 signs out and another member's driver signs in on the phone.
                TrueMotionCore.authenticationManager.logout()
                signIn("club-005", "driver-88", "rroe")
            }
            withTimeout(5_000) { roadside.getRequests().first { it.isEmpty() } }
            assertEquals(emptyList<RoadsideServiceType>(), services.first())
            // The new driver's answer is not sent for the previous driver's crash.
            withTimeout(30_000) {
                assertThrows(CrashNotFoundError::class.java) {
                    runBlocking { TrueMotionCrash.crashTriageManager.confirmCrash("crash-2", isCrash = false) }
                }
            }
        } finally {
            withTimeout(30_000) {
                TrueMotionCore.authenticationManager.logout()
                signIn("club-004", "driver-77", "jdoe")
            }
            server.array("crashPredictions").remove(prediction)
            server.array("roadsideServiceRequests").removeAll { it.asJsonObject.str("prediction_id") == "crash-2" }
            server.array("sdkSessions").removeAll { it.asJsonObject.str("driverId") == "driver-88" }
        }
    }

    /**
     * Driver 77's roadside requests are being read (the server has answered, the reply is held)
     * when 77 signs out and driver 88 signs in: once the reply comes in, 88 is not shown 77's
     * tow request (the reply had been stored after the driver change's clear).
     */
    @Test
    fun aRequestsReadInFlightAtSignOutIsNotShownToTheNextDriver() = runBlocking<Unit> {
        val server = SdkBackend.server
        val tow = jsonOf("id" to "rsr-77", "service_type" to "TOW", "prediction_id" to null, "driver_id" to "driver-77", "request_time" to "2026-12-01T10:00:00Z", "extras" to jsonOf())
        server.array("roadsideServiceRequests").add(tow)
        startCrash()
        val roadside = TrueMotionCrash.roadsideServiceManager
        signOutWhileAReplyIsHeld(
            before = { withTimeout(30_000) { signIn77(); roadside.refreshRequests() } },
            held = { it.url.encodedPath.endsWith("/drivers/driver-77/roadside/requests") },
            read = { roadside.refreshRequests() },
            whileHeld = { withTimeoutOrNull(3_000) { roadside.getRequests().first { it.isEmpty() } } },
            check = {
                val shown = withTimeoutOrNull(10_000) { roadside.getRequests().first { it.isEmpty() } } ?: roadside.getRequests().first()
                assertEquals(emptyList<String>(), shown.map { it.id })
            },
            cleanUp = { server.array("roadsideServiceRequests").remove(tow) },
        )
    }

    /**
     * Driver 77's tow request has been sent (the server has answered, the reply is held) when 77
     * signs out and driver 88 signs in: once the reply comes in, 88 is not shown 77's tow request
     * (the created request had been added after the driver change's clear).
     */
    @Test
    fun aRequestSentAtSignOutIsNotShownToTheNextDriver() = runBlocking<Unit> {
        val server = SdkBackend.server
        val tow = jsonOf("id" to "rsr-77", "service_type" to "TOW", "prediction_id" to null, "driver_id" to "driver-77", "request_time" to "2026-12-01T10:00:00Z", "extras" to jsonOf())
        server.array("roadsideServiceRequests").add(tow)
        startCrash()
        // Signed out first: the previous test ends signing 77 in, and that sign-in's device report may still carry the tokens signIn77() replaces; refused, the SDK's refresh with the replaced refresh token is refused too, and it signs the new session out.
        withTimeout(30_000) { TrueMotionCore.authenticationManager.logout() }
        val roadside = TrueMotionCrash.roadsideServiceManager
        signOutWhileAReplyIsHeld(
            before = { withTimeout(30_000) { signIn77(); roadside.refreshRequests() } },
            held = { it.method == "POST" && it.url.encodedPath.endsWith("/drivers/driver-77/roadside/TOW") },
            read = { roadside.getServices().getTowService().requestTow(extras = mapOf("note" to "sent at sign-out")) },
            whileHeld = { withTimeoutOrNull(3_000) { roadside.getRequests().first { it.isEmpty() } } },
            check = {
                val shown = withTimeoutOrNull(10_000) { roadside.getRequests().first { it.isEmpty() } } ?: roadside.getRequests().first()
                assertEquals(emptyList<String>(), shown.map { it.id })
            },
            cleanUp = { server.array("roadsideServiceRequests").removeAll { it.asJsonObject.str("driver_id") == "driver-77" } },
        )
    }

    /**
     * The services open for driver 77's confirmed crash are being read (the server has answered,
     * the reply is held) when 77 signs out and driver 88 signs in: once the reply comes in, 88 is
     * not offered emergency services for 77's crash.
     */
    @Test
    fun aServicesReadInFlightAtSignOutIsNotShownToTheNextDriver() = runBlocking<Unit> {
        val server = SdkBackend.server
        val prediction = prediction("crash-3", "task-83").apply { addProperty("ConfirmationState", "CONFIRMED") }
        server.array("crashPredictions").add(prediction)
        startCrash()
        val roadside = TrueMotionCrash.roadsideServiceManager
        val services = roadside.availableServices("crash-3")
        signOutWhileAReplyIsHeld(
            before = { withTimeout(30_000) { signIn77(); roadside.refreshAvailableServices() } },
            held = { it.url.encodedPath.endsWith("/drivers/driver-77/roadside/services") && it.url.queryParameter("prediction_id") == "crash-3" },
            read = { roadside.refreshAvailableServices() },
            whileHeld = { withTimeoutOrNull(3_000) { services.first { it.isEmpty() } } },
            check = {
                val shown = withTimeoutOrNull(10_000) { services.first { RoadsideServiceType.EMS !in it } } ?: services.first()
                assertEquals(emptyList<RoadsideServiceType>(), shown)
            },
            cleanUp = { server.array("crashPredictions").remove(prediction) },
        )
    }

    /**
     * Driver 77's crash predictions are being read for 77's answer (the server has answered, the
     * reply is held) when 77 signs out and driver 88 signs in: 88's answer for that crash finds no
     * such crash and is not sent for 77's crash.
     */
    @Test
    fun aPredictionsReadInFlightAtSignOutIsNotShownToTheNextDriver() = runBlocking<Unit> {
        val server = SdkBackend.server
        val prediction = prediction("crash-4", "task-84")
        server.array("crashPredictions").add(prediction)
        startCrash()
        signOutWhileAReplyIsHeld(
            before = { withTimeout(30_000) { signIn77() } },
            held = { it.url.encodedPath.endsWith("/drivers/driver-77/predictions") },
            read = { TrueMotionCrash.crashTriageManager.confirmCrash("crash-4", isCrash = true) },
            check = {
                // The reply is stored before the driver change's clear, which waits for it under the module's lock: 88's answer goes once the clear has run (88's requests read takes that lock).
                withTimeout(30_000) { TrueMotionCrash.roadsideServiceManager.refreshRequests() }
                withTimeout(30_000) {
                    assertThrows(CrashNotFoundError::class.java) {
                        runBlocking { TrueMotionCrash.crashTriageManager.confirmCrash("crash-4", isCrash = false) }
                    }
                }
                assertEquals("UNSET", prediction.str("ConfirmationState"))
            },
            cleanUp = { server.array("crashPredictions").remove(prediction) },
        )
    }

    /** The driver's answer that no help is needed reaches the backend for that crash, which closes it: no emergency services are offered then. */
    @Test
    fun noHelpNeededClosesTheCrash() = runBlocking<Unit> {
        val server = SdkBackend.server
        val prediction = prediction("crash-3", "task-83")
        server.array("crashPredictions").add(prediction)
        startCrash()
        val roadside = TrueMotionCrash.roadsideServiceManager
        val services = roadside.availableServices("crash-3")
        try {
            withTimeout(30_000) {
                signIn("club-004", "driver-77", "jdoe")
                TrueMotionCrash.crashTriageManager.confirmCrash("crash-3", isCrash = true)
                TrueMotionCrash.crashTriageManager.requestHelp("crash-3", isHelpNeeded = false)
                roadside.refreshAvailableServices()
            }
            assertEquals("NO_HELP_NEEDED" to "CLOSED", prediction.str("Feedback") to prediction.str("EscalationState"))
            assertEquals(listOf(RoadsideServiceType.TOW), services.first())
        } finally {
            server.array("crashPredictions").remove(prediction)
        }
    }

    /**
     * The driver answers that it was no crash: the answer reaches the backend as disconfirmed (with the
     * prediction's task token), which closes the crash, so emergency services are refused without a
     * request; a tow without a crash is still sent, and a restarted module lists it from the backend.
     */
    @Test
    fun aDeclinedCrashGetsNoEmergencyServicesButATowIsSent() = runBlocking<Unit> {
        val server = SdkBackend.server
        val prediction = prediction("crash-4", "task-84")
        server.array("crashPredictions").add(prediction)
        startCrash()
        try {
            withTimeout(30_000) {
                signIn("club-004", "driver-77", "jdoe")
                TrueMotionCrash.crashTriageManager.confirmCrash("crash-4", isCrash = false)
                assertThrows(RoadsideServiceNotAvailableError::class.java) {
                    runBlocking { TrueMotionCrash.roadsideServiceManager.getServices().getEmsService().requestEms("crash-4") }
                }
                TrueMotionCrash.roadsideServiceManager.getServices().getTowService().requestTow()
            }
            assertEquals("DISCONFIRMED" to "CLOSED", prediction.str("ConfirmationState") to prediction.str("EscalationState"))
            val sent = server.array("roadsideServiceRequests").map { it.asJsonObject }.filter { it.str("prediction_id") in setOf("", "crash-4") }
            assertEquals(listOf("TOW" to ""), sent.map { it.str("service_type") to it.str("prediction_id") })
            startCrash()
            val roadside = TrueMotionCrash.roadsideServiceManager
            withTimeout(30_000) { roadside.refreshRequests() }
            val listed = roadside.getRequests().first().single { it.crashId == null }
            assertEquals(sent.single().str("id") to RoadsideServiceType.TOW, listed.id to listed.type)
        } finally {
            server.array("crashPredictions").remove(prediction)
            server.array("roadsideServiceRequests").removeAll { it.asJsonObject.str("prediction_id") in setOf("", "crash-4") }
        }
    }

    /**
     * A tow requested with the driver's extras carries them: they reach the backend with the request,
     * and the request listed at once, and by `refreshRequests` after a restart, gives them back.
     */
    @Test
    fun aRoadsideRequestCarriesTheDriversExtras() = runBlocking<Unit> {
        val server = SdkBackend.server
        startCrash()
        try {
            withTimeout(30_000) {
                // Signed out first, so that the sign-in's wait sees this sign-in and not the one a previous test left.
                TrueMotionCore.authenticationManager.logout()
                signIn("club-004", "driver-77", "jdoe")
                TrueMotionCrash.roadsideServiceManager.getServices().getTowService().requestTow(extras = mapOf("note" to "flat tyre"))
            }
            val sent = server.array("roadsideServiceRequests").map { it.asJsonObject }.single { it.str("prediction_id") == "" }
            assertEquals("flat tyre", sent.getAsJsonObject("extras").str("note"))
            assertEquals(mapOf("note" to "flat tyre"), TrueMotionCrash.roadsideServiceManager.getRequests().first().single().extras)
            startCrash()
            val roadside = TrueMotionCrash.roadsideServiceManager
            withTimeout(30_000) { roadside.refreshRequests() }
            assertEquals(mapOf("note" to "flat tyre"), roadside.getRequests().first().single { it.crashId == null }.extras)
        } finally {
            server.array("roadsideServiceRequests").removeAll { it.asJsonObject.str("prediction_id") == "" }
        }
    }

    /**
     * A crash simulated at the driver's position is listed by the crash manager after a refresh, and
     * an update closing it at once changes what is listed; an id the backend does not know is not
     * confirmed. (Driver 66: crash ids are UUIDs, which the other tests' predictions of 77's are not.)
     */
    @Test
    fun aSimulatedCrashIsListedAndItsUpdateChangesTheList() = runBlocking<Unit> {
        val server = SdkBackend.server
        startCrash()
        val crashes = TrueMotionCrash.crashManager
        try {
            withTimeout(30_000) {
                signIn("club-004", "driver-66", "jdoe")
                val crashId = TrueMotionCrash.crashSimulator.simulateCrash(LatLng(34.05, -118.25))
                crashes.refresh()
                val listed = crashes.crashes.observe().first().getValue(UUID.fromString(crashId))
                assertEquals(LatLng(34.05, -118.25) to EscalationState.TRIAGE, listed.latLng to listed.escalationState)
                TrueMotionCrash.crashSimulator.updateCrash(crashId, CrashUpdateType.IMMEDIATE_DEESCALATION)
                crashes.refresh()
                assertEquals(EscalationState.CLOSED, crashes.crashes.observe().first().getValue(UUID.fromString(crashId)).escalationState)
                assertThrows(CrashNotFoundError::class.java) {
                    runBlocking { TrueMotionCrash.crashTriageManager.confirmCrash(UUID.randomUUID().toString(), isCrash = true) }
                }
            }
        } finally {
            withTimeout(30_000) {
                TrueMotionCore.authenticationManager.logout()
                signIn("club-004", "driver-77", "jdoe")
            }
            server.array("crashPredictions").removeAll { it.asJsonObject.str("DriverId") == "driver-66" }
            server.array("sdkSessions").removeAll { it.asJsonObject.str("driverId") == "driver-66" }
        }
    }

    private suspend fun signIn(companyId: String, driverId: String, user: String) = SdkBackend.signInUnlessSignedIn(companyId, driverId, user)

    /** Through the module's start; common and recording are not started here: confirming and requesting read neither. */
    private fun startCrash() = TrueMotionCrash.initialize(
        TrueMotionCommon, TrueMotionRecording,
        TrueMotionCrashConfiguration("http://stand-in.sdk-backend.example:${URI(SdkBackend.server.url).port}/crash-assist", TrueMotionCrashFlow.CONFIRM_FIRST),
    )

    /** A pending crash prediction of driver 77's. */
    private fun prediction(crashId: String, taskToken: String) = jsonOf(
        "DriverId" to "driver-77", "CrashNotificationId" to crashId, "TaskToken" to taskToken,
        "ConfirmationState" to "UNSET", "AccidentState" to "PREDICTED", "EscalationState" to "TRIAGE",
        "Location" to jsonOf("Latitude" to 34.05, "Longitude" to -118.25), "ExtraFields" to null,
        "Time" to 1.7e9, "TimeZone" to "America/Los_Angeles", "PushExpiresAt" to null, "AccidentStateUpdatedAt" to 1.7e9,
    )
}

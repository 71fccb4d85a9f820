package com.dratetec.mobilesdk.ubi.api

import android.util.Range
import com.dratetec.mobilesdk.SdkBackend
import com.dratetec.mobilesdk.common.api.TrueMotionCommon
import com.dratetec.mobilesdk.signOutWhileAReplyIsHeld
import com.dratetec.mobilesdk.core.api.auth.model.AuthenticationState
import com.dratetec.mobilesdk.core.api.TrueMotionCore
import com.dratetec.mobilesdk.ubi.internal.initialize as ubiGraph
import com.dratetec.mobilesdk.ubi.internal.network.trip.model.EventApiModel
import com.dratetec.mobilesdk.ubi.api.trip.error.TripNotFoundError
import com.dratetec.mobilesdk.ubi.api.trip.model.OperatorMode
import com.dratetec.mobilesdk.ubi.api.trip.model.TransitMode
import com.dratetec.mobilesdk.ubi.api.trip.model.operatorMode
import com.dratetec.mobilesdk.ubi.api.trip.model.Trip
import com.dratetec.mobilesdk.ubi.api.trip.model.TripEventType
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.dratetec.mobilesdk.sensorengine.internal.SecondsConverter
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase
import com.dratetec.mobilesdk.sensorengine.internal.engineSession
import com.dratetec.mobilesdk.sensorengine.internal.standInUploadPass
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.google.gson.JsonObject
import java.math.BigDecimal
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.ServerSetting
import stubs.server.jsonOf
import stubs.server.str
import stubs.server.toJsonArray

/**
 * The SDK's ubi job through its public API: after the core (SdkBackend), common and ubi start
 * against the stand-in backend, a driver signs in, lists the trips, opens one and reads the driving
 * score, the distraction breakdown and the discounts.
 */
@RunWith(RobolectricTestRunner::class)
class TrueMotionUbiTripsTest {
    @Test
    fun signedInDriverListsTripsOpensOneAndReadsScoreAndDiscounts() = runBlocking {
        val server = SdkBackend.server
        SdkBackend.ubi
        signIn()

        val seeded = server.array("sdkTrips").map { it.asJsonObject }.filter { it.str("driverId") == "driver-77" }
        val trips = withTimeout(30_000) {
            TrueMotionUbi.tripManager.refreshTripList()
            TrueMotionUbi.tripManager.getTripList().first { it.size == seeded.size }
        }
        assertEquals(seeded.sortedByDescending { it.get("startTime").asLong }.map { it.str("id") }, trips.map { it.id })

        val listed = trips.single { it.id == "trip-1001" }
        val trip = withTimeout(30_000) {
            TrueMotionUbi.tripManager.refreshTripDetails("trip-1001")
            TrueMotionUbi.tripManager.tripDetails("trip-1001").first { it != null }!!
        }
        val record = seeded.single { it.str("id") == "trip-1001" }
        assertEquals(record.getAsJsonArray("gps").size(), trip.route.size)
        // A route fix's time is a Location's epoch milliseconds; the server sends epoch seconds.
        assertEquals(record.getAsJsonArray("gps").map { it.asJsonObject.get("time").asLong * 1000 }, trip.route.map { it.time })
        assertEquals(record.getAsJsonArray("brakes").size(), trip.eventSummary[TripEventType.HARSH_BRAKING])
        assertEquals(trip.eventSummary.values.sum(), trip.tripEvents.size)
        assertEquals(listed.distanceInMeters, trip.distanceInMeters, 0.001)

        val score = withTimeout(30_000) {
            TrueMotionUbi.scoreManager.refreshDrivingScore()
            TrueMotionUbi.scoreManager.getDrivingScore().first { it != null }!!
        }
        assertEquals("driver-77", score.driverId)
        assertEquals(setOf("BRAKE", "ACCELERATION", "SPEEDING", "DISTRACTION"), score.subScores.keys)
        assertEquals(Math.round(score.subScores.values.map { it.toDouble() }.average()).toString(), score.overallScore)

        // The distraction breakdown: the share of the driver's driving time spent on the phone, the rest focused.
        val now = ZonedDateTime.now()
        val breakdown = withTimeout(30_000) { TrueMotionUbi.distractionBreakdownManager.getDistractionBreakdown(Range(now.minusDays(3650), now)) }
        val drives = seeded.filter { it.str("operatorMode") == "DRIVER" && it.str("transitMode") == "CAR" }
        val distracted = drives.sumOf { it.getAsJsonArray("distraction").sumOf { d -> d.asJsonObject.get("end").asDouble - d.asJsonObject.get("start").asDouble } }
        assertEquals(100 * distracted / drives.sumOf { it.get("endTime").asDouble - it.get("startTime").asDouble }, breakdown.nonPhoneCallUsage!!, 0.01)
        assertEquals(100 - breakdown.nonPhoneCallUsage!!, breakdown.focusedTime!!, 0.01)

        val discounts = withTimeout(30_000) {
            TrueMotionUbi.discountManager.refresh()
            TrueMotionUbi.discountManager.discounts.first { it.isNotEmpty() }
        }
        val program = server.array("sdkDiscountPrograms").map { it.asJsonObject }.single { it.str("driverId") == "driver-77" }
        val offered = program.getAsJsonArray("discounts")[0].asJsonObject
        assertEquals(0, BigDecimal(offered.str("premium")).multiply(BigDecimal(offered.str("discountRate"))).compareTo(discounts.single().discountAmount))
        assertEquals(program.get("baseDiscountRate").asFloat, TrueMotionUbi.discountManager.baseDiscountRate.first { it != null })
    }

    /**
     * A new process: the ubi graph made again reads the kept trips back from its database, without
     * the server, equal field for field (times, modes, addresses, events, route, custom data).
     */
    @Test
    fun tripsKeptByAnEarlierProcessAreReadBackWhole() = runBlocking {
        SdkBackend.ubi
        signIn()
        val (listed, opened) = withTimeout(30_000) {
            TrueMotionUbi.tripManager.refreshTripList()
            TrueMotionUbi.tripManager.refreshTripDetails("trip-1001")
            TrueMotionUbi.tripManager.getTripList().first { it.isNotEmpty() } to
                TrueMotionUbi.tripManager.tripDetails("trip-1001").first { it != null }!!
        }

        val tripsAgain = ubiGraph(TrueMotionCore, TrueMotionUbiConfiguration(tripDataRangeInDays = 3650)).getTripManager()
        val (listedAgain, openedAgain) = withTimeout(30_000) {
            tripsAgain.getTripList().first() to tripsAgain.tripDetails("trip-1001").first()!!
        }
        assertEquals(listed, listedAgain)
        assertEquals(opened.copy(route = emptyList()), openedAgain.copy(route = emptyList()))
        assertEquals(opened.route.map { listOf(it.latitude, it.longitude, it.speed, it.time) }, openedAgain.route.map { listOf(it.latitude, it.longitude, it.speed, it.time) })
    }

    /**
     * The current discount is the first of the program's discounts running on the day: not one that
     * has ended nor one that starts later, listed before it (days two apart, so whichever zone's day).
     */
    @Test
    fun theCurrentDiscountIsTheOneRunningToday() = runBlocking {
        SdkBackend.ubi
        signIn()
        val program = SdkBackend.server.array("sdkDiscountPrograms").map { it.asJsonObject }.single { it.str("driverId") == "driver-77" }
        val seeded = program.getAsJsonArray("discounts")
        val today = LocalDate.now()
        fun offer(from: LocalDate, to: LocalDate?, rate: String) =
            jsonOf("effectiveDate" to from.toString(), "endDate" to (to?.toString() ?: ""), "discountRate" to rate, "premium" to 600.0)
        // The running one starts and ends today (both ends inclusive); the others end yesterday and start tomorrow.
        program.add("discounts", listOf(offer(today.minusDays(9), today.minusDays(1), "0.10"), offer(today.plusDays(1), null, "0.20"),
            offer(today, today, "0.15")).toJsonArray())
        try {
            val current = withTimeout(30_000) {
                TrueMotionUbi.discountManager.refresh()
                TrueMotionUbi.discountManager.currentDiscount.first { it != null }!!
            }
            assertEquals(today to BigDecimal("0.15"), current.effectiveDate to current.discountRate)
        } finally {
            program.add("discounts", seeded)
        }
    }

    @Test
    fun openingATripTheServerDoesNotHoldFailsWithTripNotFound() = runBlocking {
        SdkBackend.ubi
        signIn()
        val error = assertThrows(TripNotFoundError::class.java) {
            runBlocking { withTimeout(30_000) { TrueMotionUbi.tripManager.refreshTripDetails("trip-9999") } }
        }
        assertEquals("Trip not found with the provided id trip-9999.", error.message)
        assertEquals(null, TrueMotionUbi.tripManager.tripDetails("trip-9999").first())
    }

    /** A trip event from the server keeps its end position: its end latitude and longitude as named. */
    @Test
    fun aTripEventKeepsItsEndLatitudeAndLongitude() {
        val event = Json.decodeFromString(EventApiModel.serializer(), """{"type":"BRAKE","start_latitude":40.0,"start_longitude":-75.0,
            "start_timestamp":1.0,"start_tz_offset":"-05:00","end_latitude":40.1,"end_longitude":-75.1,"end_timestamp":9.0,"end_tz_offset":"-05:00"}""")
        assertEquals(40.1 to -75.1, event.endLatitude to event.endLongitude)
    }

    @Test
    fun aDriverSignedInAfterAnotherSignedOutReadsOnlyTheirOwnTripsScoreAndDiscounts() = runBlocking {
        val server = SdkBackend.server
        SdkBackend.ubi
        signIn()
        withTimeout(30_000) {
            TrueMotionUbi.tripManager.refreshTripList()
            TrueMotionUbi.tripManager.getTripList().first { it.isNotEmpty() }
            TrueMotionUbi.scoreManager.refreshDrivingScore()
            TrueMotionUbi.scoreManager.getDrivingScore().first { it != null }
            TrueMotionUbi.discountManager.refresh()
            TrueMotionUbi.discountManager.discounts.first { it.isNotEmpty() }
            TrueMotionCore.authenticationManager.logout()
        }

        // Another member's driver, with one drive of their own and no discount program, signs in on the phone.
        val trip = server.array("sdkTrips")[0].asJsonObject.deepCopy().apply { addProperty("id", "trip-2001"); addProperty("driverId", "driver-88") }
        server.array("sdkTrips").add(trip)
        try {
            withTimeout(30_000) {
                TrueMotionCore.authenticationManager.loginWithToken("club-005", "driver-88", server.tokens.issueAccess(server.user("rroe")!!), false, false)
                TrueMotionCore.authenticationManager.state.first { (it as? AuthenticationState.LoggedIn)?.driverId == "driver-88" }
                TrueMotionUbi.tripManager.refreshTripList()
                TrueMotionUbi.scoreManager.refreshDrivingScore()
                TrueMotionUbi.discountManager.refresh()
            }
            assertEquals(listOf("trip-2001"), TrueMotionUbi.tripManager.getTripList().first().map { it.id })
            assertEquals("driver-88", TrueMotionUbi.scoreManager.getDrivingScore().first()?.driverId)
            assertEquals(emptyList<Any>(), TrueMotionUbi.discountManager.discounts.first())
        } finally {
            withTimeout(30_000) { TrueMotionCore.authenticationManager.logout() }
            server.array("sdkTrips").remove(trip)
            server.array("sdkSessions").removeAll { it.asJsonObject.str("driverId") == "driver-88" }
        }
    }

    /**
     * The narrower queries: the count of the trips started within a range (both ends kept), the
     * last drive and the last trip (the newest driven trip and the newest trip, each read with its
     * route through the list's limit and operator mode).
     */
    @Test
    fun tripCountLastDriveAndLastTripFollowTheirQueries() = runBlocking {
        SdkBackend.ubi
        signIn()
        val seeded = SdkBackend.server.array("sdkTrips").map { it.asJsonObject }
        val start = { id: String -> Instant.ofEpochSecond(seeded.single { it.str("id") == id }.get("startTime").asLong).atZone(ZoneOffset.UTC) }
        withTimeout(30_000) {
            assertEquals(2, TrueMotionUbi.tripManager.tripCount(Range(start("trip-1001"), start("trip-1002"))))
            TrueMotionUbi.tripManager.refreshTripList()
            TrueMotionUbi.tripManager.refreshLastDrive()
            assertEquals("trip-1002", TrueMotionUbi.tripManager.getLastDrive().first { it != null }!!.id)
            TrueMotionUbi.tripManager.refreshLastTrip()
            assertEquals("trip-1003", TrueMotionUbi.tripManager.getLastTrip().first { it != null }!!.id)
        }
    }

    /** A trip's details read again replace what was kept of it: a hard brake the server no longer holds leaves the trip. */
    @Test
    fun tripDetailsReadAgainReplaceTheKeptEvents() = runBlocking {
        SdkBackend.ubi
        signIn()
        val record = SdkBackend.server.array("sdkTrips").map { it.asJsonObject }.single { it.str("id") == "trip-1001" }
        val brakes = record.getAsJsonArray("brakes").deepCopy()
        suspend fun brakesShown(count: Int) = withTimeout(30_000) {
            TrueMotionUbi.tripManager.refreshTripDetails("trip-1001")
            TrueMotionUbi.tripManager.tripDetails("trip-1001").first { it?.eventSummary?.get(TripEventType.HARSH_BRAKING) == count }!!
                .tripEvents.count { it.type == TripEventType.HARSH_BRAKING }
        }
        try {
            assertEquals(brakes.size(), brakesShown(brakes.size()))
            record.getAsJsonArray("brakes").remove(0)
            assertEquals(brakes.size() - 1, brakesShown(brakes.size() - 1))
        } finally {
            record.add("brakes", brakes)
        }
    }

    /** A trip's phone calls, which the distraction breakdown counts, are among the trip's events: a hand-held call and a hands-free one with their times. */
    @Test
    fun aTripsPhoneCallsAreAmongItsEvents() = runBlocking {
        SdkBackend.ubi
        signIn()
        val record = SdkBackend.server.array("sdkTrips").map { it.asJsonObject }.single { it.str("id") == "trip-1001" }
        val start = record.get("startTime").asLong
        record.add("phoneCallsInHand", listOf(jsonOf("start" to start + 60, "end" to start + 120)).toJsonArray())
        record.add("phoneCallsHandsFree", listOf(jsonOf("start" to start + 300, "end" to start + 420)).toJsonArray())
        try {
            val trip = withTimeout(30_000) {
                TrueMotionUbi.tripManager.refreshTripDetails("trip-1001")
                TrueMotionUbi.tripManager.tripDetails("trip-1001").first { it != null && TripEventType.HAND_HELD_CALLING in it.eventSummary }!!
            }
            val calls = trip.tripEvents.filter { it.type == TripEventType.HAND_HELD_CALLING || it.type == TripEventType.HANDS_FREE_CALLING }
            assertEquals(
                listOf(TripEventType.HAND_HELD_CALLING to start + 60, TripEventType.HANDS_FREE_CALLING to start + 300),
                calls.sortedBy { it.startTime }.map { it.type to it.startTime.toEpochSecond() },
            )
            assertEquals(1 to 1, trip.eventSummary[TripEventType.HAND_HELD_CALLING] to trip.eventSummary[TripEventType.HANDS_FREE_CALLING])
        } finally {
            record.remove("phoneCallsInHand")
            record.remove("phoneCallsHandsFree")
            withTimeout(30_000) { TrueMotionUbi.tripManager.refreshTripDetails("trip-1001") }
        }
    }

    /**
     * Driver 77's trip list is being read (the server has answered, the reply is held) when 77
     * signs out and driver 88 signs in: once the reply comes in, 88 is shown none of 77's trips
     * (the reply had been stored after the sign-out had emptied the trips).
     */
    @Test
    fun aTripListInFlightAtSignOutIsNotShownToTheNextDriver() = runBlocking<Unit> {
        SdkBackend.ubi
        signIn()
        val trips = TrueMotionUbi.tripManager
        withTimeout(30_000) { trips.refreshTripList(); trips.getTripList().first { it.isNotEmpty() } }
        signOutWhileAReplyIsHeld(
            held = { it.url.encodedPath.contains("/trips/start/") },
            read = { trips.refreshTripList() },
            whileHeld = { withTimeoutOrNull(3_000) { trips.getTripList().first { it.isEmpty() } } },
            check = {
                val shown = withTimeoutOrNull(10_000) { trips.getTripList().first { it.isEmpty() } } ?: trips.getTripList().first()
                assertEquals(emptyList<String>(), shown.map { it.id })
            },
        )
    }

    /**
     * Driver 77's discounts are being read (the server has answered, the reply is held) when 77
     * signs out and driver 88, who has no discount program, signs in: once the reply comes in, 88
     * is shown none of 77's discounts (the reply had been stored after the sign-out's clear).
     */
    @Test
    fun discountsReadInFlightAtSignOutAreNotShownToTheNextDriver() = runBlocking<Unit> {
        SdkBackend.ubi
        signIn()
        val discounts = TrueMotionUbi.discountManager
        signOutWhileAReplyIsHeld(
            held = { it.url.encodedPath.endsWith("/drivers/driver-77") && it.url.queryParameter("include_enrollment") == null },
            read = { discounts.refresh() },
            whileHeld = { withTimeoutOrNull(3_000) { discounts.discounts.first { it.isEmpty() } } },
            check = {
                val shown = withTimeoutOrNull(10_000) { discounts.discounts.first { it.isEmpty() } } ?: discounts.discounts.first()
                assertEquals(emptyList<Any>(), shown)
            },
        )
    }

    /**
     * Driver 77's trip list is being read (the server has answered, the reply is held) when 77
     * signs out and driver 88 signs in and reads the driving score: once the reply comes in and
     * the sign-out's clear has run, 88 is still shown 88's own score (the clear, which had waited
     * for the held read, had emptied the score 88 had stored meanwhile).
     */
    @Test
    fun theNextDriversScoreReadWhileTheSignOutsClearWaitsIsKept() = runBlocking<Unit> {
        val server = SdkBackend.server
        SdkBackend.ubi
        signIn()
        val trips = TrueMotionUbi.tripManager
        val scores = TrueMotionUbi.scoreManager
        // Driver 88 has a drive of their own, and so a score.
        val drive = server.array("sdkTrips")[0].asJsonObject.deepCopy().apply { addProperty("id", "trip-2001"); addProperty("driverId", "driver-88") }
        server.array("sdkTrips").add(drive)
        coroutineScope {
            var own: Deferred<Result<Unit>>? = null
            signOutWhileAReplyIsHeld(
                held = { it.url.encodedPath.contains("/trips/start/") },
                read = { trips.refreshTripList() },
                whileHeld = {
                    own = async(Dispatchers.IO) { runCatching { scores.refreshDrivingScore() } }
                    withTimeoutOrNull(3_000) { own!!.join() }
                },
                check = {
                    withTimeoutOrNull(10_000) { trips.getTripList().first { it.isEmpty() } }
                    withTimeout(30_000) { own!!.await().getOrThrow() }
                    assertEquals("driver-88", scores.getDrivingScore().first()?.driverId)
                },
                cleanUp = { server.array("sdkTrips").remove(drive) },
            )
        }
    }

    /**
     * A trip opened while the driver corrects its mode: the opening read of its details, answered
     * before the correction, comes in last; the trip kept shows the corrected mode (the earlier
     * reply had been stored over the correction's own read).
     */
    @Test
    fun aTripsCorrectionIsNotUndoneByAnEarlierReadComingInLast() = correctionAgainstAnEarlierReply(
        { it.method == "GET" && it.url.encodedPath.endsWith("/trip/trip-1001") },
        { TrueMotionUbi.tripManager.refreshTripDetails("trip-1001") },
        { TrueMotionUbi.tripManager.tripDetails("trip-1001").first()!!.operatorMode },
    )

    /**
     * The trip list read (the dashboard's) while the driver corrects a trip's mode: the list's
     * reply, answered before the correction, comes in last; the list kept shows the corrected mode
     * (the list had been stored over the correction's own read of the trip).
     */
    @Test
    fun aTripsCorrectionIsNotUndoneByAnEarlierListComingInLast() = correctionAgainstAnEarlierReply(
        { it.url.encodedPath.contains("/trips/start/") && it.url.queryParameter("limit") == null },
        { TrueMotionUbi.tripManager.refreshTripList() },
        { TrueMotionUbi.tripManager.getTripList().first().single { it.id == "trip-1001" }.operatorMode },
    )

    /**
     * A drive corrected to a passenger's trip is no longer the driver's last drive: the drivers on
     * the policy show the driver's last drive date from the newest drive, then from the drive before it.
     */
    @Test
    fun aDriveCorrectedToAPassengersTripIsNoLongerTheRelatedDriversLastDrive() = runBlocking {
        val server = SdkBackend.server
        SdkBackend.ubi
        signIn()
        val earlier = server.array("sdkTrips").map { it.asJsonObject }
            .filter { it.str("driverId") == "driver-77" && it.str("operatorMode") == "DRIVER" && it.str("transitMode") == "CAR" && !it.has("corrections") }
            .maxOf { it.get("startTime").asLong }
        val start = Instant.now().epochSecond
        val drive = server.array("sdkTrips").map { it.asJsonObject }.single { it.str("id") == "trip-1001" }.deepCopy()
            .apply { addProperty("id", "trip-7701"); addProperty("startTime", start); addProperty("endTime", start + 600) }
        server.array("sdkTrips").add(drive)
        val lastDrive = suspend {
            withTimeout(30_000) { TrueMotionCommon.policyManager.refresh() }
            TrueMotionCommon.policyManager.get("driver-77").first()?.lastDriveDate?.toEpochSecond()
        }
        try {
            assertEquals(start, lastDrive())
            withTimeout(30_000) { TrueMotionUbi.tripManager.correctTripMode("trip-7701", TransitMode.CAR, OperatorMode.PASSENGER, false) }
            assertEquals(earlier, lastDrive())
        } finally {
            server.array("sdkTrips").remove(drive)
        }
    }

    /** [read], whose reply ([isRead]) is held until the driver's correction of trip-1001 has been sent, then comes in last; [kept] shows the correction. */
    private fun correctionAgainstAnEarlierReply(isRead: (Request) -> Boolean, read: suspend () -> Unit, kept: suspend () -> OperatorMode?) = runBlocking<Unit> {
        SdkBackend.ubi
        signIn()
        val trips = TrueMotionUbi.tripManager
        val record = SdkBackend.server.array("sdkTrips").map { it.asJsonObject }.single { it.str("id") == "trip-1001" }
        val held = CountDownLatch(1)
        val release = CountDownLatch(1)
        SdkBackend.onReply = { request -> if (isRead(request) && held.count > 0) { held.countDown(); release.await() } }
        try {
            val reading = async(Dispatchers.IO) { read() }
            withTimeout(30_000) { while (held.count > 0) delay(20) }
            val correction = async(Dispatchers.IO) { trips.correctTripMode("trip-1001", TransitMode.CAR, OperatorMode.PASSENGER, false) }
            withTimeoutOrNull(3_000) { correction.await() }
            release.countDown()
            withTimeout(30_000) { reading.await(); correction.await() }
            assertEquals(OperatorMode.PASSENGER, kept())
        } finally {
            release.countDown()
            SdkBackend.onReply = null
            record.remove("corrections")
        }
    }

    /**
     * A drive's round trip: the engine's upload pass sends the drive it stored for the signed-in
     * driver's device (fixes one second apart braking hard from 20 to 8 m/s, and a run of screen
     * unlocks, in the encoded units of the engine's rows) to the stand-in server, which makes it a
     * trip of that driver; the next refresh lists it first, under the id the server gave the drive's
     * reports, with its times, its distance from the fixes, its hard brake and its phone use, and the
     * distraction score counts it.
     */
    @Test
    fun aDriveTheEngineUploadsIsListedWithItsTimesDistanceAndEvents() = runBlocking {
        val server = SdkBackend.server
        SdkBackend.ubi
        signIn()
        // The list's shared flow first replays what it last showed, so each read waits for the count expected.
        suspend fun trips(count: Int) = withTimeout(30_000) {
            TrueMotionUbi.tripManager.refreshTripList()
            TrueMotionUbi.tripManager.getTripList().first { it.size == count }
        }
        suspend fun scores(until: (Map<String, String>) -> Boolean) = withTimeout(30_000) {
            TrueMotionUbi.scoreManager.refreshDrivingScore()
            TrueMotionUbi.scoreManager.getDrivingScore().first { it != null && until(it.subScores) }!!.subScores
        }
        val listed = trips(server.array("sdkTrips").count { it.asJsonObject.str("driverId") == "driver-77" })
        val before = scores { true }

        val start = driveStart()
        uploadEngineDrive(start, listOf(20f, 20f, 20f, 8f, 8f), rows = listOf(1, 1, 0).mapIndexed { i, value -> Triple(1000L * (i + 1) + 600, "SCREEN_UNLOCKED", value) })

        val trips = trips(listed.size + 1)
        val drive = trips.first()
        assertEquals(server.array("driveReports").last().asJsonObject.str("tripId"), drive.id)
        assertEquals(trips.sortedByDescending { it.startTime }, trips)
        assertEquals(Instant.ofEpochMilli(start) to Instant.ofEpochMilli(start + 4000), drive.startTime.toInstant() to drive.endTime.toInstant())
        assertEquals(4 * 6_371_000 * Math.toRadians(0.0002), drive.distanceInMeters, 0.01)
        assertEquals(1 to 1, drive.eventSummary[TripEventType.HARSH_BRAKING] to drive.eventSummary[TripEventType.DISTRACTION])
        val details = withTimeout(30_000) {
            TrueMotionUbi.tripManager.refreshTripDetails(drive.id)
            TrueMotionUbi.tripManager.tripDetails(drive.id).first { it != null }!!
        }
        assertEquals((0..4).map { start + 1000L * it }, details.route.map { it.time })
        assertEquals(Instant.ofEpochMilli(start + 3000), details.tripEvents.single { it.type == TripEventType.HARSH_BRAKING }.startTime.toInstant())
        // An event's places are the route fixes nearest its times: the hard brake's is its own fix,
        // the phone use (1.6 s to 3.6 s) runs through the fixes nearest its start and end, 2 s to 4 s.
        assertEquals(details.route[3].latitude, details.tripEvents.single { it.type == TripEventType.HARSH_BRAKING }.startLocation.latitude, 1e-9)
        val phoneUse = details.tripEvents.single { it.type == TripEventType.DISTRACTION }
        assertEquals(details.route[2].time to details.route.subList(2, 5).map { it.time }, phoneUse.startLocation.time to phoneUse.intervalLocationPoints.map { it.time })
        val distraction = scores { it["DISTRACTION"] != before["DISTRACTION"] }["DISTRACTION"]!!
        assertTrue(distraction.toInt() < before["DISTRACTION"]!!.toInt())

        // The stand-in keeps the seeded trips for the other tests.
        server.array("sdkTrips").remove(server.array("sdkTrips").last())
        trips(listed.size)
        scores { it == before }
        Unit
    }

    /**
     * A drive's phone use is its screen unlocks within the drive: the rows the engine sends with the
     * drive's fixes also hold the screen's state before the first fix (the screen collector starts
     * with the drive's state, before its first fix comes) and after the last; a phone unlocked and
     * locked again before the first fix is no phone use of the trip, and one still unlocked after the
     * last fix is counted until the trip's end, so the trip's phone use is 1.4 s of its 4 s (35%).
     */
    @Test
    fun aDrivesPhoneUseIsItsScreenUnlocksWithinTheDrive() = withUploadedEngineDrive(
        List(5) { 15f }, rows = listOf(-3000L to 1, -1000L to 0, 2600L to 1, 6600L to 0).map { (at, value) -> Triple(at, "SCREEN_UNLOCKED", value) },
    ) { trip, s ->
        val phoneUse = trip.tripEvents.filter { it.type == TripEventType.DISTRACTION }
        assertEquals(listOf(s + 2 to s + 4), phoneUse.map { it.startTime.toEpochSecond() to it.endTime!!.toEpochSecond() })
        assertEquals(35.0, trip.customData["phone_usage_percent"] as Double, 0.1)
    }

    /**
     * A drive's calls are its events: the engine stores the call state as PHONE_CALL rows (2 ringing,
     * 1 in a call, 0 idle) and each fix with the audio route; a call answered with the phone's own
     * audio is a hand-held call of the trip, one on a Bluetooth headset a hands-free call, each with
     * its times. (The server had made no event of the engine's calls.)
     */
    @Test
    fun aDrivesCallsAreItsHandHeldAndHandsFreeCallEvents() = withUploadedEngineDrive(
        List(10) { 15f }, audio = { i -> if (i < 5) "DEFAULT" else "BT_ACL" },
        rows = listOf(500L to 2, 1500L to 1, 3500L to 0, 5500L to 1, 8500L to 0).map { (at, value) -> Triple(at, "PHONE_CALL", value) },
    ) { trip, s ->
        assertEquals(
            listOf(Triple(TripEventType.HAND_HELD_CALLING, s + 1, s + 3), Triple(TripEventType.HANDS_FREE_CALLING, s + 5, s + 8)),
            trip.tripEvents.filter { it.type == TripEventType.HAND_HELD_CALLING || it.type == TripEventType.HANDS_FREE_CALLING }
                .map { Triple(it.type, it.startTime.toEpochSecond(), it.endTime!!.toEpochSecond()) },
        )
    }

    /**
     * A drive's distraction breakdown divides its time once: the phone used during a call is the call's time, not
     * other phone use beside it. Fixes from 0 s to 9 s on a Bluetooth headset, the screen unlocked from 1 s to 5 s
     * and a call from 2 s to 6 s: the call 4 s, other phone use 1 s (1 s to 2 s), focused 4 s, of 9 s. (The server
     * had counted the 3 s of both twice, leaving 1 s focused.)
     */
    @Test
    fun aDrivesDistractionBreakdownCountsThePhoneUsedInACallOnce() = withUploadedEngineDrive(
        List(10) { 15f }, audio = { "BT_ACL" },
        rows = listOf(Triple(1000L, "SCREEN_UNLOCKED", 1), Triple(2000L, "PHONE_CALL", 1), Triple(5000L, "SCREEN_UNLOCKED", 0), Triple(6000L, "PHONE_CALL", 0)),
    ) { _, _ ->
        val now = ZonedDateTime.now(ZoneOffset.UTC)
        val breakdown = withTimeout(30_000) { TrueMotionUbi.distractionBreakdownManager.getDistractionBreakdown(Range(now.minusDays(1), now)) }
        val shares = listOf(breakdown.focusedTime, breakdown.nonPhoneCallUsage, breakdown.phoneCallHandsFree, breakdown.phoneCallInHand)
        listOf(100.0 * 4 / 9, 100.0 / 9, 100.0 * 4 / 9, 0.0).zip(shares).forEach { (expected, share) -> assertEquals(shares.toString(), expected, share!!, 0.01) }
    }

    /** A drive start ten minutes ago, on a whole second. */
    private fun driveStart() = System.currentTimeMillis() / 1000 * 1000 - 600_000

    /**
     * Stores a drive as the engine's rows for the signed-in driver's device — fixes one second apart from
     * [start] at [speeds] with the [audio] route, and infraction [rows] (time from [start], type, value) — in
     * the engine's encoded units, and has the engine's upload pass send it to the stand-in server.
     */
    private suspend fun uploadEngineDrive(start: Long, speeds: List<Float>, audio: (Int) -> String = { "none" }, rows: List<Triple<Long, String, Int>>) {
        val server = SdkBackend.server
        val device = server.array("sdkSessions").map { it.asJsonObject }.single { it.str("companyId") == "club-004" && it.str("driverId") == "driver-77" }.str("deviceId")
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), SensorEngineDatabase::class.java).allowMainThreadQueries().build()
        val encoder = SecondsConverter()
        speeds.forEachIndexed { i, speed ->
            db.locationDao.insert(LocationData(12.0, 0.8f, 0f, 5f, 40.0 + 0.0002 * i, -75.0, 0, speed, "gps", start + 1000L * i, 0, 3f, 0, audio(i), "cell", "5.9.0", "EXT_DRIVING", 0).apply { encode(encoder) })
        }
        rows.forEach { (at, type, value) -> db.infractionDao.insert(InfractionData(0, start + at, 0, type, value, "EXT_DRIVING").apply { encode(encoder) }) }
        System.setProperty(ServerSetting.PROPERTY, server.url)
        standInUploadPass(db, object : SdkConfiguration { override val configuration = flowOf<String?>("{}") }, engineSession(device, "driver-77")).runSuspend()
        System.clearProperty(ServerSetting.PROPERTY)
        db.close()
    }

    /**
     * Signs in, uploads a drive ([uploadEngineDrive]) and hands [check] its trip's details as the SDK reads
     * them, with the drive's start in epoch seconds; the stand-in drops the trip afterwards.
     */
    private fun withUploadedEngineDrive(
        speeds: List<Float>, audio: (Int) -> String = { "none" }, rows: List<Triple<Long, String, Int>>, check: suspend (Trip, Long) -> Unit,
    ) = runBlocking {
        val server = SdkBackend.server
        SdkBackend.ubi
        signIn()
        val start = driveStart()
        uploadEngineDrive(start, speeds, audio, rows)
        val id = server.array("driveReports").last().asJsonObject.str("tripId")
        try {
            val trip = withTimeout(30_000) {
                TrueMotionUbi.tripManager.refreshTripDetails(id)
                TrueMotionUbi.tripManager.tripDetails(id).first { it != null }!!
            }
            check(trip, start / 1000)
        } finally {
            server.array("sdkTrips").remove(server.array("sdkTrips").last())
        }
    }

    @Test
    fun relatedDriversScoresAndTheDriversOwnAreKeptApart() = withTeensDrive { teen, _ ->
        withTimeout(30_000) {
            TrueMotionUbi.scoreManager.refreshRelatedDriversScores()
            TrueMotionUbi.scoreManager.refreshDrivingScore()
        }
        // The driver's own score is not among the related drivers', and refreshing it keeps theirs.
        val related = TrueMotionUbi.scoreManager.getRelatedDriversScores().first()
        assertEquals(listOf("driver-78"), related.map { it?.driverId })
        val teenScore = TrueMotionUbi.scoreManager.getRelatedDriverScore("driver-78").first()!!
        assertEquals(setOf("BRAKE", "ACCELERATION", "SPEEDING", "DISTRACTION"), teenScore.subScores.keys)
        assertEquals(Math.round(teenScore.subScores.values.map { it.toDouble() }.average()).toString(), teenScore.overallScore)
        assertEquals("driver-77", TrueMotionUbi.scoreManager.getDrivingScore().first { it != null }!!.driverId)
        assertEquals(null, TrueMotionUbi.scoreManager.getRelatedDriverScore("driver-77").first())

        // The teen leaves the policy: the next refresh drops the teen's score and keeps the driver's.
        SdkBackend.server.array("sdkEnrollments").remove(teen)
        withTimeout(30_000) { TrueMotionUbi.scoreManager.refreshRelatedDriversScores() }
        assertEquals(emptyList<Any>(), TrueMotionUbi.scoreManager.getRelatedDriversScores().first())
        assertEquals("driver-77", TrueMotionUbi.scoreManager.getDrivingScore().first()?.driverId)
    }

    /**
     * Driver 77's related drivers' scores are being read (the server has answered, the reply is
     * held) when 77 signs out and driver 88, who has no related drivers, signs in: once the reply
     * comes in, 88 is shown none of the scores of the drivers on 77's policy.
     */
    @Test
    fun relatedDriversScoresReadInFlightAtSignOutAreNotShownToTheNextDriver() = withTeensDrive { _, _ ->
        val scores = TrueMotionUbi.scoreManager
        coroutineScope { signOutWhileAReplyIsHeld(
            held = { it.url.encodedPath.endsWith("/drivers/driver-77/related-drivers") },
            read = { scores.refreshRelatedDriversScores() },
            whileHeld = { withTimeoutOrNull(3_000) { scores.getRelatedDriversScores().first { it.isEmpty() } } },
            check = {
                val shown = withTimeoutOrNull(10_000) { scores.getRelatedDriversScores().first { it.isEmpty() } } ?: scores.getRelatedDriversScores().first()
                assertEquals(emptyList<String?>(), shown.map { it?.driverId })
            },
        ) }
    }

    /**
     * The related drivers' distraction breakdowns (the related-drivers list asked with the breakdown
     * and its days): each driver on the policy gets the share of their own driving time within the
     * range spent on the phone, as the driver's own breakdown gives it.
     */
    @Test
    fun relatedDriversDistractionBreakdownsAreEachDriversOwn() = withTeensDrive({
        // On the phone for the drive's first 2 minutes.
        add("distraction", listOf(jsonOf("start" to get("startTime").asDouble, "end" to get("startTime").asDouble + 120)).toJsonArray())
    }) { _, drive ->
        val now = ZonedDateTime.now()
        val range = Range(now.minusDays(3650), now)
        val (own, related) = withTimeout(30_000) {
            TrueMotionUbi.distractionBreakdownManager.getDistractionBreakdown(range) to
                TrueMotionUbi.distractionBreakdownManager.getRelatedDriversDistractionBreakdown(range)
        }
        assertEquals(listOf("driver-77", "driver-78"), related.map { it.driverId }.sorted())
        assertEquals(own, related.single { it.driverId == "driver-77" })
        val teenShare = related.single { it.driverId == "driver-78" }
        assertEquals(100.0 * 120 / (drive.get("endTime").asDouble - drive.get("startTime").asDouble), teenShare.nonPhoneCallUsage!!, 0.01)
        assertEquals(100 - teenShare.nonPhoneCallUsage!!, teenShare.focusedTime!!, 0.01)
    }

    /**
     * The distraction breakdown of a range's days, which the SDK sends as the range's own local
     * dates: an evening drive west of UTC (18:00 at -07:00, the next day in UTC) is in its own day's
     * breakdown, and not in the next day's.
     */
    @Test
    fun aDistractionBreakdownHoldsTheDrivesOfItsOwnLocalDays() = runBlocking {
        val server = SdkBackend.server
        SdkBackend.ubi
        signIn()
        val zone = ZoneOffset.ofHours(-7)
        val day = LocalDate.of(2025, 10, 20)
        val start = day.atTime(18, 0).atZone(zone).toEpochSecond()
        // Half an hour on the road, on the phone for its first 3 minutes.
        val drive = server.array("sdkTrips").map { it.asJsonObject }.single { it.str("id") == "trip-1001" }.deepCopy().apply {
            addProperty("id", "trip-1004"); addProperty("startTime", start); addProperty("endTime", start + 1800)
            addProperty("startTzOffset", "-07:00"); addProperty("endTzOffset", "-07:00")
            add("distraction", listOf(jsonOf("start" to start, "end" to start + 180)).toJsonArray())
        }
        server.array("sdkTrips").add(drive)
        try {
            val (ownDay, nextDay) = withTimeout(30_000) {
                TrueMotionUbi.distractionBreakdownManager.getDistractionBreakdown(Range(day.atStartOfDay(zone), day.atTime(23, 59).atZone(zone))) to
                    TrueMotionUbi.distractionBreakdownManager.getDistractionBreakdown(Range(day.plusDays(1).atStartOfDay(zone), day.plusDays(1).atTime(23, 59).atZone(zone)))
            }
            assertEquals(10.0, ownDay.nonPhoneCallUsage ?: Double.NaN, 0.01)
            assertEquals(null, nextDay.nonPhoneCallUsage)
        } finally {
            server.array("sdkTrips").remove(drive)
        }
    }

    /**
     * A driver whose drives covered no distance (the one drive's fixes at one place) and had no events
     * loses no points: the related drivers' scores give that driver 100 in each sub-score.
     */
    @Test
    fun aDriverWhoseDrivesCoveredNoDistanceLosesNoPoints() = withTeensDrive({
        val fix = getAsJsonArray("gps")[0]
        add("gps", listOf(fix, fix).toJsonArray())
        listOf("brakes", "accelerations", "speeding", "distraction").forEach { add(it, com.google.gson.JsonArray()) }
    }) { _, _ ->
        withTimeout(30_000) { TrueMotionUbi.scoreManager.refreshRelatedDriversScores() }
        val teenScore = TrueMotionUbi.scoreManager.getRelatedDriverScore("driver-78").first()!!
        assertEquals(mapOf("BRAKE" to "100", "ACCELERATION" to "100", "SPEEDING" to "100", "DISTRACTION" to "100"), teenScore.subScores)
        assertEquals("100", teenScore.overallScore)
    }

    /** A teen on the driver's policy (driver-78) who drove the seeded trip-1001 once (its copy, changed by [trip]), on the server while [block] runs. */
    private fun withTeensDrive(trip: JsonObject.() -> Unit = {}, block: suspend (teen: JsonObject, drive: JsonObject) -> Unit): Unit = runBlocking {
        val server = SdkBackend.server
        SdkBackend.ubi
        signIn()
        val teen = jsonOf("companyId" to "club-004", "driverId" to "driver-78", "policyId" to "policy-77")
        val drive = server.array("sdkTrips").map { it.asJsonObject }.single { it.str("id") == "trip-1001" }.deepCopy()
            .apply { addProperty("id", "trip-7801"); addProperty("driverId", "driver-78"); trip() }
        server.array("sdkEnrollments").add(teen)
        server.array("sdkTrips").add(drive)
        try {
            block(teen, drive)
        } finally {
            server.array("sdkEnrollments").remove(teen)
            server.array("sdkTrips").remove(drive)
        }
    }

    private suspend fun signIn() {
        SdkBackend.signInUnlessSignedIn()
    }
}

/*
 * Routes of the local stand-in server (stubs/) for the telematics SDK's trip, score and discount
 * backend, reached through the SDK's configured base URL with the SDK session's token: the trip
 * list of a time window, one trip with its route and events, trip-mode corrections, the driver's
 * score, distraction breakdown, record (profile and discounts) with its profile update and picture,
 * enrollment, related drivers and push preferences.
 * Answers are computed from the trips (seeded, or made from the engine's uploaded drives by
 * SensorUploadRoutes), discount programs and enrollments kept in the server's data (sdkTrips, sdkDiscountPrograms, sdkEnrollments)
 * and the SDK session: distances from the GPS points, event counts from the recorded events, scores
 * from the events per 100 km of the driver's own drives.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import stubs.server.StubServer.Reply
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

class UbiRoutes(private val server: StubServer) {

    fun register() = with(server) {
        route("GET", "/mobile/v3/driver/{driver}/trips/start/{start}/end/{end}") { call -> tripList(call) }
        route("GET", "/mobile/v3/trip/{trip}") { call -> trip(call) }
        route("POST", "/mobile/v2/trip/{trip}/corrections") { call -> correct(call) }
        route("GET", "/mobile/v3/driver/{driver}/score") { call -> score(call) }
        route("GET", "/ubi3/v1/drivers/{driver}") { call -> discounts(call) }
        route("PATCH", "/ubi3/v1/drivers/{driver}") { call -> updateProfile(call) }
        route("POST", "/ubi3/v1/drivers/{driver}/profile-picture") { call -> uploadPicture(call) }
        route("GET", "/ubi3/v1/drivers/{driver}/profile-picture") { call -> picture(call) }
        route("GET", "/ubi3/v1/drivers/{driver}/enrollment") { call -> enrollment(call) }
        route("GET", "/ubi3/v1/drivers/{driver}/related-drivers") { call -> relatedDrivers(call) }
        route("PATCH", "/ubi3/v1/drivers/{driver}/policies/{policy}/enrollment/{shared}") { call -> enrollmentPhone(call) }
        route("GET", "/pushit/v1/drivers/{driver}/push-preferences") { call -> pushPreferences(call, null) }
        route("PUT", "/pushit/v1/drivers/{driver}/push-preferences") { call -> pushPreferences(call, call.json()) }
        route("GET", "/mobile/v2/driver/{driver}/distraction-breakdown") { call -> distractionBreakdown(call) }
    }

    private fun trips() = server.array("sdkTrips").map { it.asJsonObject }

    /** The SDK session whose access token the request carries, if any. */
    private fun session(call: StubServer.Call): JsonObject? {
        val token = call.header("Authorization")?.removePrefix("Bearer ")?.trim() ?: return null
        return server.array("sdkSessions").map { it.asJsonObject }.firstOrNull { it.str("accessToken") == token }
    }

    /** The signed-in driver when the path names that driver, else the error to answer. */
    private fun driverOf(call: StubServer.Call): Pair<String?, Reply?> {
        val session = session(call) ?: return null to Reply.error(401, "invalid session token")
        val driver = call.params[0]
        if (session.str("driverId") != driver) return null to Reply.error(403, "another driver's data")
        return driver to null
    }

    /** Newest first, within [start, end] (epoch seconds), optionally one operator mode and a limit. */
    private fun tripList(call: StubServer.Call): Reply {
        val (driver, error) = driverOf(call)
        if (error != null) return error
        val start = call.params[1].toDoubleOrNull() ?: return Reply.error(400, "bad start time")
        val end = call.params[2].toDoubleOrNull() ?: return Reply.error(400, "bad end time")
        val mode = call.query["operator_mode"]?.uppercase()
        val inWindow = trips()
            .filter { it.str("driverId") == driver && it.num("startTime") in start..end }
            .filter { mode == null || operatorMode(it) == mode }
            .sortedByDescending { it.num("startTime") }
        val limited = call.query["limit"]?.toIntOrNull()?.let { inWindow.take(it) } ?: inWindow
        return Reply.ok(jsonOf("data" to jsonOf(
            "trips" to limited.map { tripModel(it, withRoute = false) }.toJsonArray(),
            "trip_count" to inWindow.size,
        )))
    }

    private fun trip(call: StubServer.Call): Reply {
        val session = session(call) ?: return Reply.error(401, "invalid session token")
        val trip = trips().firstOrNull { it.str("id") == call.params[0] && it.str("driverId") == session.str("driverId") }
            ?: return Reply.error(404, "no such trip")
        return Reply.ok(jsonOf("data" to tripModel(trip, withRoute = true)))
    }

    /** Keeps the driver's correction on the trip; later lists and scores read the corrected modes. */
    private fun correct(call: StubServer.Call): Reply {
        val session = session(call) ?: return Reply.error(401, "invalid session token")
        val trip = trips().firstOrNull { it.str("id") == call.params[0] && it.str("driverId") == session.str("driverId") }
            ?: return Reply.error(404, "no such trip")
        val body = call.json()
        trip.add("corrections", jsonOf(
            "operator_mode" to body.str("operator_mode"),
            "transit_mode" to body.str("transit_mode"),
            "did_passenger_use_drivers_phone" to (body.get("did_passenger_use_drivers_phone")?.asBoolean ?: false),
        ))
        return Reply.ok(JsonObject())
    }

    /**
     * Each sub-score is 100 less 10 points per event per 100 km over the driver's drives (operator
     * DRIVER in a CAR), kept within 0..100; the overall score is their rounded mean.
     */
    private fun score(call: StubServer.Call): Reply {
        val (driver, error) = driverOf(call)
        if (error != null) return error
        val subScores = subScores(driver!!) ?: return Reply.ok(jsonOf("data" to null))
        val overall = subScores.values.average().roundToInt()
        val subs = JsonObject().apply { subScores.forEach { (type, value) -> add(type, jsonOf("score" to value.toString())) } }
        return Reply.ok(jsonOf("data" to jsonOf("score" to overall.toString(), "subscores" to subs)))
    }

    /** The driver's overall score as the score route answers it (the home cards' driving-score card shows it). */
    fun overallScore(driver: String): Int? = subScores(driver)?.values?.average()?.roundToInt()

    private fun subScores(driver: String): Map<String, Int>? {
        val drives = trips().filter { it.str("driverId") == driver && operatorMode(it) == "DRIVER" && transitMode(it) == "CAR" }
        if (drives.isEmpty()) return null
        val km = drives.sumOf { distanceMeters(it) } / 1000.0
        val counts = mapOf(
            "BRAKE" to drives.sumOf { it.list("brakes").size() },
            "ACCELERATION" to drives.sumOf { it.list("accelerations").size() },
            "SPEEDING" to drives.sumOf { it.list("speeding").size() },
            "DISTRACTION" to drives.sumOf { it.list("distraction").size() },
        )
        return counts.mapValues { (_, count) -> (100 - if (count == 0) 0.0 else 10 * count * 100 / km).coerceIn(0.0, 100.0).roundToInt() }
    }

    /** The member who signed the session in (by the member number of the app's token). */
    private fun member(session: JsonObject): JsonObject =
        server.users().firstOrNull { it.str("memberNumber") == session.str("memberNumber") } ?: JsonObject()

    /** Keeps the name and email the driver's profile update sends (each only when sent); the record reads them before the member's. */
    private fun updateProfile(call: StubServer.Call): Reply {
        val (_, error) = driverOf(call)
        if (error != null) return error
        val session = session(call)!!
        val profile = session.getAsJsonObject("profile") ?: JsonObject().also { session.add("profile", it) }
        call.json().entrySet().filter { it.key in setOf("name", "email") }.forEach { (key, value) -> profile.add(key, value) }
        return Reply.ok(JsonObject())
    }

    /** Keeps the driver's profile picture: an image the server can read (else 400, an invalid image). */
    private fun uploadPicture(call: StubServer.Call): Reply {
        val (_, error) = driverOf(call)
        if (error != null) return error
        javax.imageio.ImageIO.read(call.bytes.inputStream()) ?: return Reply.error(400, "not an image")
        session(call)!!.addProperty("profilePicture", java.util.Base64.getEncoder().encodeToString(call.bytes))
        return Reply.ok(JsonObject())
    }

    /** The driver's profile picture, at the address the driver's record gives (as an image loader asks for it, without the session). */
    private fun picture(call: StubServer.Call): Reply {
        val kept = server.array("sdkSessions").map { it.asJsonObject }.firstOrNull { it.str("driverId") == call.params[0] && it.has("profilePicture") }
            ?: return Reply.error(404, "no profile picture")
        return Reply(200, JsonObject(), "application/octet-stream", java.util.Base64.getDecoder().decode(kept.str("profilePicture")))
    }

    /** The driver's record: the profile from the session (its update, else its member), with the driver's discount program. */
    private fun driverRecord(call: StubServer.Call, discounts: JsonObject?): Reply {
        val session = session(call)!!
        val member = member(session)
        val profile = session.getAsJsonObject("profile") ?: JsonObject()
        val drives = trips().filter { it.str("driverId") == session.str("driverId") && operatorMode(it) == "DRIVER" }
        return Reply.ok(jsonOf(
            "driver_id" to session.str("driverId"),
            "shared_driver_id" to session.str("driverId"),
            "company_id" to session.str("companyId"),
            "name" to profile.str("name").ifEmpty { member.str("firstName") }.ifEmpty { null },
            "email" to profile.str("email").ifEmpty { member.str("email") }.ifEmpty { null },
            "profile_picture" to if (session.has("profilePicture")) "/ubi3/v1/drivers/${session.str("driverId")}/profile-picture" else null,
            "created" to session.num("created"),
            "miles_driven" to (drives.sumOf { distanceMeters(it) } / 1609.344).roundToInt(),
            "trip_count" to trips().count { it.str("driverId") == session.str("driverId") },
            "driver_discounts" to discounts,
        ))
    }

    /**
     * The driver's enrollment record: what the app sent at sign-in, the member's name and zip code,
     * the enrollment kept for the driver in sdkEnrollments (mode, policy, designation, vehicles, phone), if any,
     * and the driver's monitoring period kept in sdkMonitoringPeriods (its start in epoch seconds and
     * its length in days, as strings), else the monitoring duration sent at sign-in.
     */
    private fun enrollment(call: StubServer.Call): Reply {
        val (driver, error) = driverOf(call)
        if (error != null) return error
        val session = session(call)!!
        val member = member(session)
        val kept = server.array("sdkEnrollments").map { it.asJsonObject }
            .firstOrNull { it.str("companyId") == session.str("companyId") && it.str("driverId") == driver } ?: JsonObject()
        val sent = session.getAsJsonObject("enrollmentRecord") ?: JsonObject()
        val period = server.array("sdkMonitoringPeriods").map { it.asJsonObject }.firstOrNull { it.str("driverId") == driver }
        return Reply.ok(jsonOf(
            "CompanyID" to session.str("companyId"),
            "DriverID" to driver,
            "FirstName" to member.str("firstName").ifEmpty { null },
            "LastName" to member.str("lastName").ifEmpty { null },
            "ZipCode" to member.str("memberZipCode").ifEmpty { null },
            "MonitoringDuration" to (period?.get("days")?.asLong?.toString() ?: sent.str("MonitoringDuration").ifEmpty { null }),
            "MonitoringPeriodStart" to period?.get("start")?.asLong?.toString(),
            "EnrollmentDate" to session.str("created"),
            "EnrollmentMode" to kept.str("enrollmentMode").ifEmpty { null },
            "PolicyID" to kept.str("policyId").ifEmpty { null },
            "Designation" to kept.str("designation").ifEmpty { null },
            "PhoneNumber" to kept.str("phoneNumber").ifEmpty { null },
            "Vehicles" to kept.getAsJsonArray("vehicles")?.map { it.asJsonObject }?.map { jsonOf(
                "Make" to it.str("make"), "Model" to it.str("model"), "Year" to it.num("year").toInt(),
            ) }?.toJsonArray(),
        ))
    }

    /**
     * The drivers enrolled on the signed-in driver's policy (sdkEnrollments with its company and
     * policy id), the driver among them, each with the scores the score route gives (types and
     * OVERALL) and, when asked (include_distraction_breakdown), the distraction breakdown of the
     * asked days (distraction_breakdown_start, _end) as the breakdown route gives it; 404 while the
     * driver has no policy.
     * A driver's last drive date is the start of that driver's newest drive (operator DRIVER in a CAR, as corrected).
     * A driver is registered once signed in to the company (an SDK session kept for the driver), created at its first sign-in.
     */
    /** A related driver's phone number, set on that driver's enrollment on the signed-in driver's policy. */
    private fun enrollmentPhone(call: StubServer.Call): Reply {
        val (driver, error) = driverOf(call)
        if (error != null) return error
        val company = session(call)!!.str("companyId")
        val enrollments = server.array("sdkEnrollments").map { it.asJsonObject }
            .filter { it.str("companyId") == company && it.str("policyId") == call.params[1] }
        if (enrollments.none { it.str("driverId") == driver }) return Reply.error(403, "another driver's policy")
        val related = enrollments.firstOrNull { it.str("driverId") == call.params[2] } ?: return Reply.error(404, "no such driver on the policy")
        related.addProperty("phoneNumber", call.json().str("phone_number").ifEmpty { return Reply.error(400, "no phone number") })
        return Reply.ok(JsonObject())
    }

    /**
     * The driver's push-notification preferences (sdkPushPreferences: category name to enabled,
     * "*" for all notifications), replaced by what a PUT sends; none kept gives an empty object.
     */
    private fun pushPreferences(call: StubServer.Call, sent: JsonObject?): Reply {
        val (driver, error) = driverOf(call)
        if (error != null) return error
        val kept = server.array("sdkPushPreferences").map { it.asJsonObject }.firstOrNull { it.str("driverId") == driver }
        if (sent != null) {
            kept?.let { server.array("sdkPushPreferences").remove(it) }
            server.array("sdkPushPreferences").add(jsonOf("driverId" to driver, "preferences" to sent))
            return Reply.ok(sent)
        }
        return Reply.ok(kept?.getAsJsonObject("preferences") ?: JsonObject())
    }

    private fun relatedDrivers(call: StubServer.Call): Reply {
        val (driver, error) = driverOf(call)
        if (error != null) return error
        val company = session(call)!!.str("companyId")
        val enrollments = server.array("sdkEnrollments").map { it.asJsonObject }.filter { it.str("companyId") == company }
        val policy = enrollments.firstOrNull { it.str("driverId") == driver }?.str("policyId")?.ifEmpty { null }
            ?: return Reply.error(404, "no policy")
        return Reply.ok(jsonOf(
            "policy_id" to policy,
            "drivers" to enrollments.filter { it.str("policyId") == policy }.map {
                val signedIn = server.array("sdkSessions").map { session -> session.asJsonObject }.firstOrNull { session -> session.str("companyId") == company && session.str("driverId") == it.str("driverId") }
                jsonOf(
                "shared_driver_id" to it.str("driverId"),
                "driver_id" to it.str("driverId"),
                "first_name" to it.str("firstName").ifEmpty { null },
                "last_name" to it.str("lastName").ifEmpty { null },
                "phone_number" to it.str("phoneNumber").ifEmpty { null },
                "is_registered" to (signedIn != null),
                "creation_date" to signedIn?.num("created"),
                "last_drive_date" to trips().filter { trip -> trip.str("driverId") == it.str("driverId") && operatorMode(trip) == "DRIVER" && transitMode(trip) == "CAR" }.maxOfOrNull { trip -> trip.num("startTime") },
                "designation" to it.str("designation").ifEmpty { null },
                "score" to subScores(it.str("driverId"))?.let { subs ->
                    (subs + ("OVERALL" to subs.values.average().roundToInt())).map { (type, value) -> jsonOf("type" to type, "score" to value.toString()) }.toJsonArray()
                },
                "distraction_breakdown" to if (call.query["include_distraction_breakdown"] != "true") null
                    else breakdown(it.str("driverId"), call.query["distraction_breakdown_start"], call.query["distraction_breakdown_end"]),
            ) }.toJsonArray(),
        ))
    }

    /**
     * How the driver's driving time of the drives started within [from_date, to_date] (the days of
     * each drive's own start zone, startTzOffset, as the SDK sends the range's local dates)
     * divides, in percent: distracted phone use (the trips' distraction intervals, outside their calls), calls
     * hands-free and in hand (phoneCallsHandsFree, phoneCallsInHand intervals), and the rest focused.
     */
    private fun distractionBreakdown(call: StubServer.Call): Reply {
        val (driver, error) = driverOf(call)
        if (error != null) return error
        return Reply.ok(jsonOf("data" to breakdown(driver!!, call.query["from_date"], call.query["to_date"]), "status" to "OK"))
    }

    /** The driver's breakdown over the days [fromDate, toDate], or null when the driver drove no time then. */
    private fun breakdown(driver: String, fromDate: String?, toDate: String?): JsonObject? {
        val from = java.time.LocalDate.parse(fromDate).toEpochDay() * 86_400.0
        val to = (java.time.LocalDate.parse(toDate).toEpochDay() + 1) * 86_400.0
        val drives = trips().filter { it.str("driverId") == driver && operatorMode(it) == "DRIVER" && transitMode(it) == "CAR" }
            .filter { it.num("startTime") + startOffset(it) >= from && it.num("startTime") + startOffset(it) < to }
        val total = drives.sumOf { it.num("endTime") - it.num("startTime") }
        if (total <= 0) return null
        val seconds = { name: String -> drives.sumOf { trip -> trip.list(name).sumOf { it.asJsonObject.num("end") - it.asJsonObject.num("start") } } }
        val percent = { value: Double -> BigDecimal(value * 100 / total).setScale(2, RoundingMode.HALF_UP).toPlainString() }
        // Phone use during a call is the call's time: only what lies outside the trip's calls is other phone use.
        val inCalls = drives.sumOf { trip -> trip.list("distraction").map { it.asJsonObject }.sumOf { use -> listOf("phoneCallsHandsFree", "phoneCallsInHand").flatMap { trip.list(it) }
            .map { it.asJsonObject }.sumOf { call -> maxOf(0.0, minOf(use.num("end"), call.num("end")) - maxOf(use.num("start"), call.num("start"))) } } }
        val phone = seconds("distraction") - inCalls
        val handsFree = seconds("phoneCallsHandsFree")
        val inHand = seconds("phoneCallsInHand")
        return jsonOf(
            "NON_DISTRACTED" to percent(total - phone - handsFree - inHand),
            "NON_CALL_PHONE_USAGE" to percent(phone),
            "PHONE_CALL_HANDS_FREE" to percent(handsFree),
            "PHONE_CALL_IN_HAND" to percent(inHand),
        )
    }

    /** The seconds a drive's start zone (its startTzOffset, such as -07:00; none is UTC) is ahead of UTC. */
    private fun startOffset(trip: JsonObject): Int = java.time.ZoneOffset.of(trip.str("startTzOffset").ifEmpty { "Z" }).totalSeconds

    /** The driver's record with the discount program; each discount's amount is its rate of the premium it applies to. */
    private fun discounts(call: StubServer.Call): Reply {
        val (driver, error) = driverOf(call)
        if (error != null) return error
        val program = server.array("sdkDiscountPrograms").map { it.asJsonObject }.firstOrNull { it.str("driverId") == driver }
            ?: return driverRecord(call, null)
        val discounts = program.list("discounts").map { it.asJsonObject }.map { discount ->
            val rate = BigDecimal(discount.str("discountRate"))
            jsonOf(
                "effective_date" to discount.str("effectiveDate"),
                "end_date" to discount.str("endDate").ifEmpty { null },
                "discount_rate" to rate,
                "discount_amount" to BigDecimal(discount.str("premium")).multiply(rate).setScale(2, RoundingMode.HALF_UP),
                "custom_data" to JsonObject(),
            )
        }
        return driverRecord(call, jsonOf(
            "base_discount_rate" to BigDecimal(program.str("baseDiscountRate")),
            "discounts" to discounts.toJsonArray(),
        ))
    }

    private fun JsonObject.list(name: String): JsonArray = getAsJsonArray(name) ?: JsonArray()

    private fun corrections(trip: JsonObject): JsonObject? = trip.getAsJsonObject("corrections")

    /** The corrected operator mode when the driver corrected the trip, else the recorded one. */
    private fun operatorMode(trip: JsonObject): String =
        corrections(trip)?.str("operator_mode")?.takeIf { it.isNotEmpty() && it != "UNSET" } ?: trip.str("operatorMode")

    private fun transitMode(trip: JsonObject): String =
        corrections(trip)?.str("transit_mode")?.takeIf { it.isNotEmpty() && it != "UNSET" } ?: trip.str("transitMode")

    /** Sum of the great-circle distances between consecutive GPS points. */
    private fun distanceMeters(trip: JsonObject): Double =
        trip.list("gps").map { it.asJsonObject }.zipWithNext { a, b ->
            haversine(a.num("latitude"), a.num("longitude"), b.num("latitude"), b.num("longitude"))
        }.sum()

    private fun haversine(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val h = sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2) * sin(dLon / 2)
        return 2 * 6_371_000.0 * atan2(sqrt(h), sqrt(1 - h))
    }

    /** The SDK's trip model; the list leaves out the GPS route. */
    private fun tripModel(trip: JsonObject, withRoute: Boolean): JsonObject {
        val discrete = { name: String -> trip.list(name).takeIf { it.size() > 0 }?.let { jsonOf("total" to it.size(), "discrete" to it) } }
        val interval = { name: String -> trip.list(name).takeIf { it.size() > 0 }?.let { jsonOf("total" to it.size(), "interval" to it) } }
        val dingsByType: List<Pair<String, JsonElement?>> = listOf(
            "BRAKE" to discrete("brakes"),
            "ACCELERATION" to discrete("accelerations"),
            "SPEEDING" to interval("speeding"),
            "DISTRACTION" to interval("distraction"),
            "PHONE_CALL_IN_HAND" to interval("phoneCallsInHand"),
            "PHONE_CALL_HANDS_FREE" to interval("phoneCallsHandsFree"),
        )
        val dings = JsonObject().apply {
            addProperty("total", dingsByType.sumOf { (it.second as? JsonObject)?.get("total")?.asInt ?: 0 })
            dingsByType.forEach { (type, ding) -> if (ding != null) add(type, ding) }
        }
        val corrections = corrections(trip)
        return jsonOf(
            "id" to trip.str("id"),
            "start_location" to trip.getAsJsonObject("startAddress"),
            "end_location" to trip.getAsJsonObject("endAddress"),
            "start_time" to trip.num("startTime"),
            "end_time" to trip.num("endTime"),
            "start_tz_offset" to trip.str("startTzOffset"),
            "end_tz_offset" to trip.str("endTzOffset"),
            "distance" to distanceMeters(trip),
            "transit_mode" to jsonOf("friendly_prediction" to trip.str("transitMode")),
            "operator_mode" to jsonOf("friendly_prediction" to trip.str("operatorMode")),
            "corrections" to jsonOf(
                "operator_mode" to (corrections?.str("operator_mode")?.ifEmpty { null } ?: "UNSET"),
                "transit_mode" to (corrections?.str("transit_mode")?.ifEmpty { null } ?: "UNSET"),
                "did_passenger_use_drivers_phone" to (corrections?.get("did_passenger_use_drivers_phone")?.asBoolean ?: false),
            ),
            "focused_drive" to (trip.get("focusedDrive")?.asBoolean ?: false),
            "power_saving" to (trip.get("powerSaving")?.asBoolean ?: false),
            "event_count" to dings.get("total").asInt,
            "phone_usage_percent" to trip.get("phoneUsagePercent")?.asDouble,
            "dings" to dings,
            "sensors" to if (withRoute) jsonOf("gps" to trip.list("gps").map { point ->
                val p = point.asJsonObject
                jsonOf("latitude" to p.num("latitude"), "longitude" to p.num("longitude"), "speed" to p.num("speed"), "time_unix_epoch" to p.num("time"))
            }.toJsonArray()) else null,
        )
    }
}

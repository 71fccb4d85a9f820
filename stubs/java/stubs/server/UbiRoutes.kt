/*
 * Routes of the local stand-in server (stubs/) for the telematics SDK's trip, score and discount
 * backend, reached through the SDK's configured base URL with the SDK session's token: the trip
 * list of a time window, one trip with its route and events, trip-mode corrections, the driver's
 * score and the driver's discounts. Answers are computed from the trips and discount programs kept
 * in the server's data (sdkTrips, sdkDiscountPrograms): distances from the GPS points, event
 * counts from the recorded events, scores from the events per 100 km of the driver's own drives.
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
        return counts.mapValues { (_, count) -> (100 - 10 * count * 100 / km).coerceIn(0.0, 100.0).roundToInt() }
    }

    /** The driver's discount program; each discount's amount is its rate of the premium it applies to. */
    private fun discounts(call: StubServer.Call): Reply {
        val (driver, error) = driverOf(call)
        if (error != null) return error
        val program = server.array("sdkDiscountPrograms").map { it.asJsonObject }.firstOrNull { it.str("driverId") == driver }
            ?: return Reply.ok(jsonOf("driver_discounts" to null))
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
        return Reply.ok(jsonOf("driver_discounts" to jsonOf(
            "base_discount_rate" to BigDecimal(program.str("baseDiscountRate")),
            "discounts" to discounts.toJsonArray(),
        )))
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

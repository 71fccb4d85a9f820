/*
 * Routes of the local stand-in server (stubs/) for the telematics SDK's crash-assist backend,
 * reached through the crash module's configured crash-assist base URL (…/crash-assist/): a
 * driver's crash predictions (kept in the server's data under "crashPredictions"), the driver's
 * confirmation or feedback on one (checked against the prediction's task token), the impacts the
 * driver's phone reports (kept under "impacts"; an impact strong enough is predicted a crash),
 * crashes simulated at a place the driver gives and moved on by the driver's updates, the roadside
 * services offered and the roadside requests made (kept under "roadsideServiceRequests"), and
 * whether the driver's account may use crash detection (kept under "crashSettings"). The driver is
 * the one whose SDK session the request carries.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import stubs.server.StubServer.Reply
import java.util.UUID

class CrashAssistRoutes(private val server: StubServer) {

    private val sessions = TelematicsRoutes(server)
    private var nextRequest = 1

    fun register() = with(server) {
        route("GET", "/crash-assist/v2/drivers/{driver}/predictions") { call -> predictions(call) }
        route("POST", "/crash-assist/v2/predictions/{crash}/confirmation") { call -> confirm(call) }
        route("POST", "/crash-assist/v2/predictions/{crash}/feedback") { call -> feedback(call) }
        route("POST", "/crash-assist/v2/drivers/{driver}/impacts") { call -> impact(call) }
        route("POST", "/crash-assist/v2/drivers/{driver}/simulations") { call -> simulate(call) }
        route("POST", "/crash-assist/v2/predictions/{crash}/simulation") { call -> updateSimulation(call) }
        route("GET", "/crash-assist/v2/drivers/{driver}/roadside/services") { call -> services(call) }
        route("GET", "/crash-assist/v2/drivers/{driver}/roadside/requests") { call -> requests(call) }
        route("POST", "/crash-assist/v2/drivers/{driver}/roadside/{service}") { call -> requestService(call) }
        route("GET", "/crash-assist/v2/drivers/{driver}/settings") { call -> settings(call) }
    }

    private fun predictionsOf(driverId: String) =
        server.array("crashPredictions").map { it.asJsonObject }.filter { it.str("DriverId") == driverId }

    /** The signed-in driver's id when the path names that driver; null for another or no session. */
    private fun driver(call: StubServer.Call, pathDriver: String?): String? {
        val driverId = sessions.session(call)?.str("driverId") ?: return null
        return driverId.takeIf { pathDriver == null || it == pathDriver }
    }

    /** The driver's crash detection eligibility from the settings kept for the driver; none kept: not eligible. */
    private fun settings(call: StubServer.Call): Reply {
        val driverId = driver(call, call.params[0]) ?: return Reply.error(401, "not signed in as this driver")
        val kept = server.array("crashSettings").map { it.asJsonObject }.firstOrNull { it.str("driverId") == driverId }
        return Reply.ok(jsonOf("IsDriverCrashEligible" to (kept?.get("isDriverCrashEligible")?.asBoolean ?: false)))
    }

    private fun predictions(call: StubServer.Call): Reply {
        val driverId = driver(call, call.params[0]) ?: return Reply.error(401, "not signed in as this driver")
        return Reply.ok(jsonOf(
            "verified_predictions" to JsonArray().apply { predictionsOf(driverId).forEach { add(withServices(it)) } },
            "unverified_predictions" to JsonArray(),
        ))
    }

    /** Confirms or disconfirms the driver's prediction; the task token must be the prediction's. */
    private fun confirm(call: StubServer.Call): Reply {
        val driverId = driver(call, null) ?: return Reply.error(401, "not signed in")
        val prediction = predictionsOf(driverId).firstOrNull { it.str("CrashNotificationId") == call.params[0] }
            ?: return Reply.error(404, "no such prediction")
        val body = call.json()
        if (body.str("task_token") != prediction.str("TaskToken")) return Reply.error(403, "task token mismatch")
        val action = body.str("action")
        if (action !in setOf("CONFIRMED", "DISCONFIRMED")) return Reply.error(400, "unknown action $action")
        prediction.addProperty("ConfirmationState", action)
        prediction.addProperty("EscalationState", if (action == "CONFIRMED") "EMS_PENDING" else "CLOSED")
        prediction.addProperty("ConfirmedBy", body.str("device_id"))
        prediction.addProperty("AccidentStateUpdatedAt", System.currentTimeMillis() / 1000.0)
        return Reply.ok(jsonOf("Message" to "prediction $action"))
    }

    private fun feedback(call: StubServer.Call): Reply {
        val driverId = driver(call, null) ?: return Reply.error(401, "not signed in")
        val prediction = predictionsOf(driverId).firstOrNull { it.str("CrashNotificationId") == call.params[0] }
            ?: return Reply.error(404, "no such prediction")
        val feedback = call.json().str("feedback")
        prediction.addProperty("Feedback", feedback)
        if (feedback == "NO_HELP_NEEDED") prediction.addProperty("EscalationState", "CLOSED")
        return Reply.ok(jsonOf("Message" to "feedback $feedback"))
    }

    /** A new pending prediction of the driver's (ids and task token made here), at a place and a time [epoch s]. */
    private fun newPrediction(driverId: String, latitude: Double, longitude: Double, time: Double, extras: JsonObject) = jsonOf(
        "DriverId" to driverId, "CrashNotificationId" to UUID.randomUUID().toString(), "TaskToken" to UUID.randomUUID().toString(),
        "ConfirmationState" to "UNSET", "AccidentState" to "PREDICTED", "EscalationState" to "TRIAGE",
        "Location" to jsonOf("Latitude" to latitude, "Longitude" to longitude), "ExtraFields" to extras,
        "Time" to time, "TimeZone" to "UTC", "PushExpiresAt" to time + 600, "AccidentStateUpdatedAt" to time,
    ).also { server.array("crashPredictions").add(it) }

    /**
     * An impact report of the driver's phone is kept; an impact of [CRASH_G] or more in the plane is
     * predicted a crash (once, at its first report), dated at the impact, the magnitude among its
     * extra fields, placed as [place] places it (at 0, 0 while the server holds no fix of the driver).
     */
    private fun impact(call: StubServer.Call): Reply {
        val driverId = driver(call, call.params[0]) ?: return Reply.error(401, "not signed in as this driver")
        val impact = call.json().apply { addProperty("driverId", driverId) }
        val impactId = impact.str("phone_impact_id")
        val predicted = predictionsOf(driverId).firstOrNull { (it.get("ExtraFields") as? JsonObject)?.str("phone_impact_id") == impactId }
        server.array("impacts").add(impact)
        if (predicted != null || impact.num("planar_magnitude") < CRASH_G) return Reply.ok(jsonOf("Message" to "impact kept"))
        val prediction = newPrediction(driverId, 0.0, 0.0, impact.num("filterengine_ts") / 1000,
            jsonOf("phone_impact_id" to impactId, "planar_magnitude" to impact.num("planar_magnitude")))
        place(driverId)
        return Reply.ok(jsonOf("Message" to "crash predicted ${prediction.str("CrashNotificationId")}"))
    }

    /**
     * Places each crash predicted from the driver's impacts at the driver's fix nearest its time among
     * the fixes the server holds: the drive reports' GPS points (times in 2048ths of a second) and
     * the tick files' location records (times in seconds); run again as each tick file comes in.
     */
    fun place(driverId: String) {
        val fixes = server.array("driveReports").map { it.asJsonObject.getAsJsonObject("report") }.filter { it.str("driver_id") == driverId }
            .flatMap { (it.get("gps") as? JsonObject)?.getAsJsonArray("points") ?: JsonArray() }.map { it.asJsonObject }
            .map { Triple(it.num("time_unix_epoch") / 2048, it.num("latitude"), it.num("longitude")) } +
            server.array("tickFiles").map { it.asJsonObject }.filter { it.str("driverId") == driverId }.flatMap { it.getAsJsonArray("content") }
                .mapNotNull { it.asJsonObject.getAsJsonObject("location") }.map { Triple(it.num("time"), it.num("lat"), it.num("lon")) }
        for (prediction in predictionsOf(driverId).filter { (it.get("ExtraFields") as? JsonObject)?.has("phone_impact_id") == true }) {
            val fix = fixes.minByOrNull { Math.abs(it.first - prediction.num("Time")) } ?: continue
            prediction.add("Location", jsonOf("Latitude" to fix.second, "Longitude" to fix.third))
        }
    }

    /** A crash of the driver's simulated at the place the driver gives, now. */
    private fun simulate(call: StubServer.Call): Reply {
        val driverId = driver(call, call.params[0]) ?: return Reply.error(401, "not signed in as this driver")
        val place = call.json()
        return Reply.ok(withServices(newPrediction(driverId, place.num("Latitude"), place.num("Longitude"), System.currentTimeMillis() / 1000.0, jsonOf("simulated" to true))))
    }

    /** Moves the driver's crash on: closed at once, escalated to emergency services above the threshold, kept in triage below it. */
    private fun updateSimulation(call: StubServer.Call): Reply {
        val driverId = driver(call, null) ?: return Reply.error(401, "not signed in")
        val prediction = predictionsOf(driverId).firstOrNull { it.str("CrashNotificationId") == call.params[0] }
            ?: return Reply.error(404, "no such prediction")
        val type = call.query["update_type"]
        val escalation = mapOf("IMMEDIATE_DEESCALATION" to "CLOSED", "ABOVE_THRESHOLD" to "EMS_PENDING", "BELOW_THRESHOLD" to "TRIAGE")[type]
            ?: return Reply.error(400, "unknown update $type")
        prediction.addProperty("AccidentState", type)
        prediction.addProperty("EscalationState", escalation)
        prediction.addProperty("AccidentStateUpdatedAt", System.currentTimeMillis() / 1000.0)
        return Reply.ok(jsonOf("Message" to "prediction $type"))
    }

    /** Towing is offered always; emergency services only for a crash the driver confirmed and did not close. */
    private fun available(driverId: String, crashId: String?): Map<String, Boolean> {
        val crash = crashId?.let { id -> predictionsOf(driverId).firstOrNull { it.str("CrashNotificationId") == id } }
        val emsOpen = crash != null && crash.str("ConfirmationState") == "CONFIRMED" && crash.str("EscalationState") != "CLOSED"
        return linkedMapOf("TOW" to true, "EMS" to emsOpen)
    }

    private fun servicesJson(services: Map<String, Boolean>) = JsonArray().apply {
        services.forEach { (id, open) -> add(jsonOf("id" to id, "status" to if (open) "AVAILABLE" else "UNAVAILABLE")) }
    }

    private fun withServices(prediction: JsonObject): JsonObject = prediction.deepCopy().apply {
        add("Services", servicesJson(available(prediction.str("DriverId"), prediction.str("CrashNotificationId"))))
    }

    private fun services(call: StubServer.Call): Reply {
        val driverId = driver(call, call.params[0]) ?: return Reply.error(401, "not signed in as this driver")
        return Reply(200, servicesJson(available(driverId, call.query["prediction_id"])))
    }

    private fun requestsOf(driverId: String) =
        server.array("roadsideServiceRequests").map { it.asJsonObject }.filter { it.str("driver_id") == driverId }

    private fun requests(call: StubServer.Call): Reply {
        val driverId = driver(call, call.params[0]) ?: return Reply.error(401, "not signed in as this driver")
        return Reply(200, JsonArray().apply { requestsOf(driverId).forEach { add(it) } })
    }

    private fun requestService(call: StubServer.Call): Reply {
        val driverId = driver(call, call.params[0]) ?: return Reply.error(401, "not signed in as this driver")
        val service = call.params[1]
        val crashId = call.query["prediction_id"]
        if (available(driverId, crashId)[service] != true) return Reply.error(409, "$service is not available")
        val request = jsonOf(
            "id" to "rsr-${nextRequest++}",
            "service_type" to service,
            "prediction_id" to crashId,
            "driver_id" to driverId,
            "request_time" to call.json().str("request_time"),
            "extras" to (call.json().getAsJsonObject("extras") ?: JsonObject()),
        )
        server.array("roadsideServiceRequests").add(request)
        if (service == "EMS" && crashId != null) {
            predictionsOf(driverId).firstOrNull { it.str("CrashNotificationId") == crashId }
                ?.addProperty("EscalationState", "PROCESSING")
        }
        return Reply.ok(request)
    }

    private companion object {
        /** The planar magnitude [g] from which an impact is a crash. */
        const val CRASH_G = 2.5
    }
}

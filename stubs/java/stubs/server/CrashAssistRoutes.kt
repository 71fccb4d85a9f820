/*
 * Routes of the local stand-in server (stubs/) for the telematics SDK's crash-assist backend,
 * reached through the crash module's configured crash-assist base URL (…/crash-assist/): a
 * driver's crash predictions (kept in the server's data under "crashPredictions"), the driver's
 * confirmation or feedback on one (checked against the prediction's task token), the roadside
 * services offered and the roadside requests made (kept under "roadsideServiceRequests"), and
 * whether the driver's account may use crash detection (kept under "crashSettings"). The driver is
 * the one whose SDK session the request carries.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import stubs.server.StubServer.Reply

class CrashAssistRoutes(private val server: StubServer) {

    private val sessions = TelematicsRoutes(server)
    private var nextRequest = 1

    fun register() = with(server) {
        route("GET", "/crash-assist/v2/drivers/{driver}/predictions") { call -> predictions(call) }
        route("POST", "/crash-assist/v2/predictions/{crash}/confirmation") { call -> confirm(call) }
        route("POST", "/crash-assist/v2/predictions/{crash}/feedback") { call -> feedback(call) }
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
}

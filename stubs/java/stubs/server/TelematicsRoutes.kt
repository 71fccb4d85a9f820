/*
 * Routes of the local stand-in server (stubs/) for the telematics SDK's backend, reached through
 * the SDK's configured base URL: driver sign-in with the app's token (it must be a token this
 * server issued), session-token refresh, the SDK's remote configuration, device state reports,
 * log uploads, the device's recording intent, the driver's recording pause and recording device. SDK
 * sessions, device states, uploaded logs and pause schedules are kept in the server's data.
 */
package stubs.server

import com.google.gson.JsonObject
import stubs.server.StubServer.Reply
import java.security.SecureRandom
import java.util.Base64

class TelematicsRoutes(private val server: StubServer) {

    private var nextDevice = 1

    fun register() = with(server) {
        route("POST", "/ubi3/v1/companies/{company}/subscribe") { call -> subscribe(call) }
        route("POST", "/app/v3/token") { call -> refresh(call) }
        route("GET", "/config/v1/mobile") { call -> configuration(call) }
        route("POST", "/app/v2/device/{device}") { call -> deviceState(call) }
        route("POST", "/logging/v1/log") { call -> uploadLog(call) }
        route("GET", "/mobile/v2/device/{device}/recording-intent") { call -> recordingIntent(call) }
        route("GET", "/mobile/v2/driver/{driver}/unattended-recording-pause") { call -> recordingPause(call) }
        route("PUT", "/mobile/v3/driver/{driver}/unattended-recording-pause") { call -> scheduleRecordingPause(call) }
        route("DELETE", "/mobile/v2/driver/{driver}/unattended-recording-pause") { call -> cancelRecordingPause(call) }
        route("GET", "/mobile/v2/driver/{driver}/active-recording-device") { call -> activeRecordingDevice(call) }
        route("PUT", "/mobile/v2/driver/{driver}/active-recording-device") { call -> setActiveRecordingDevice(call) }
    }

    private fun sessions() = server.array("sdkSessions").map { it.asJsonObject }

    /** The SDK session whose access token the request carries, if any. */
    fun session(call: StubServer.Call): JsonObject? {
        val token = call.header("Authorization")?.removePrefix("Bearer ")?.trim() ?: return null
        return sessions().firstOrNull { it.str("accessToken") == token }
    }

    /** Signs the driver in: the JWT must be one this server issued; the driver keeps one device per company. */
    private fun subscribe(call: StubServer.Call): Reply {
        val jwt = call.header("x-tmo-jwt-external-auth") ?: return Reply.error(401, "missing external token")
        val claims = server.tokens.verify(jwt) ?: return Reply.error(401, "invalid external token")
        val company = call.params[0]
        val body = call.json()
        val driverId = body.getAsJsonObject("EnrollmentRecord")?.str("DriverID")?.takeIf { it.isNotBlank() }
            ?: claims.str("customerId")
        val existing = sessions().firstOrNull { it.str("companyId") == company && it.str("driverId") == driverId }
        val session = existing ?: JsonObject().also {
            it.addProperty("companyId", company)
            it.addProperty("driverId", driverId)
            it.addProperty("deviceId", "device-${nextDevice++}")
            it.addProperty("created", System.currentTimeMillis() / 1000)
            it.add("enrollmentRecord", body.getAsJsonObject("EnrollmentRecord") ?: JsonObject())
            server.array("sdkSessions").add(it)
        }
        session.addProperty("appId", body.str("app_id"))
        session.addProperty("memberNumber", claims.str("memberNumber"))
        session.addProperty("accessToken", randomToken())
        session.addProperty("refreshToken", randomToken())
        return Reply.ok(jsonOf(
            "device_id" to session.str("deviceId"),
            "driver_id" to driverId,
            "access_token" to session.str("accessToken"),
            "refresh_token" to session.str("refreshToken"),
            "extra_fields" to jsonOf("member" to claims.str("memberNumber")),
        ))
    }

    /** A refresh token is used once: the session gets new access and refresh tokens and counts its refreshes. */
    private fun refresh(call: StubServer.Call): Reply {
        val refreshToken = call.json().str("refresh_token")
        val session = sessions().firstOrNull { refreshToken.isNotEmpty() && it.str("refreshToken") == refreshToken }
            ?: return Reply.error(401, "invalid refresh token")
        session.addProperty("refreshes", (session.get("refreshes")?.asInt ?: 0) + 1)
        session.addProperty("accessToken", randomToken())
        session.addProperty("refreshToken", randomToken())
        return Reply.ok(jsonOf("data" to jsonOf(
            "access_token" to session.str("accessToken"),
            "refresh_token" to session.str("refreshToken"),
        )))
    }

    /** The configuration kept for the asking app version, else the server's default SDK configuration. */
    private fun configuration(call: StubServer.Call): Reply {
        val all = server.data.getAsJsonObject("sdkConfiguration") ?: JsonObject()
        val forVersion = all.getAsJsonObject(call.query["app_version"].orEmpty())
        return Reply.ok(forVersion ?: all.getAsJsonObject("default") ?: JsonObject())
    }

    private fun deviceState(call: StubServer.Call): Reply {
        val session = session(call) ?: return Reply.error(401, "invalid session token")
        if (session.str("deviceId") != call.params[0]) return Reply.error(403, "device belongs to another session")
        session.add("deviceState", call.json())
        return Reply.ok(JsonObject())
    }

    /**
     * The device's recording intent, from the intents kept for its session's driver and company:
     * unattended trips are recorded when both the driver and the company intend recording, no
     * recording pause of the driver's is in force, when the driver has a monitoring period, now is
     * within it and, when the driver has chosen a recording device among the phones, it is this one.
     */
    private fun recordingIntent(call: StubServer.Call): Reply {
        val session = session(call) ?: return Reply.error(401, "invalid session token")
        if (session.str("deviceId") != call.params[0]) return Reply.error(403, "device belongs to another session")
        val intent = server.array("sdkRecordingIntents").map { it.asJsonObject }
            .firstOrNull { it.str("companyId") == session.str("companyId") && it.str("driverId") == session.str("driverId") }
            ?: return Reply.error(404, "no recording intent for this driver")
        val driver = intent.get("driverRecordingIntent").asBoolean
        val company = intent.get("companyRecordingIntent").asBoolean
        return Reply.ok(jsonOf("data" to jsonOf(
            "unattended_trip_recording" to (driver && company && !pausedNow(session.str("driverId")) && monitoredNow(session.str("driverId"))
                && activeDeviceOf(session.str("driverId")).let { it == null || it == session.str("deviceId") }),
            "heartbeat" to intent.get("heartbeat").asBoolean,
            "driver_recording_intent" to driver,
            "company_recording_intent" to company,
        )))
    }

    /** The session whose driver the path names; another driver's pause schedule is not this session's to read or change. */
    private fun driverSession(call: StubServer.Call): JsonObject? =
        session(call)?.takeIf { it.str("driverId") == call.params[0] }

    private fun pauses() = server.array("sdkRecordingPauses")

    private fun pauseOf(driverId: String): JsonObject? =
        pauses().map { it.asJsonObject }.firstOrNull { it.str("driverId") == driverId }

    /** Whether the driver's pause is in force now (from its begin up to its end). */
    private fun pausedNow(driverId: String): Boolean {
        val pause = pauseOf(driverId) ?: return false
        val now = System.currentTimeMillis() / 1000
        return pause.get("begin").asLong <= now && now < pause.get("end").asLong
    }

    /**
     * Whether now is within the driver's monitoring period (sdkMonitoringPeriods: its start in epoch
     * seconds and its length in days), or the driver has none.
     */
    private fun monitoredNow(driverId: String): Boolean {
        val period = server.array("sdkMonitoringPeriods").map { it.asJsonObject }.firstOrNull { it.str("driverId") == driverId } ?: return true
        val now = System.currentTimeMillis() / 1000
        val start = period.get("start").asLong
        return start <= now && now < start + period.get("days").asLong * 86_400
    }

    /** The driver's scheduled recording pause (an empty schedule when none is kept). */
    private fun pauseReply(driverId: String): Reply {
        val pause = pauseOf(driverId)
        return Reply.ok(jsonOf("data" to if (pause == null) JsonObject() else jsonOf(
            "begin_time_unix_epoch" to pause.get("begin").asLong,
            "end_time_unix_epoch" to pause.get("end").asLong,
            "time_zone" to pause.str("timeZone"),
        )))
    }

    private fun recordingPause(call: StubServer.Call): Reply {
        val session = driverSession(call) ?: return Reply.error(401, "invalid session token")
        return pauseReply(session.str("driverId"))
    }

    /** Keeps the driver's one pause: a new schedule replaces the one kept; its end must follow its start. */
    private fun scheduleRecordingPause(call: StubServer.Call): Reply {
        val session = driverSession(call) ?: return Reply.error(401, "invalid session token")
        val body = call.json()
        val begin = body.get("begin_time_unix_epoch")?.asLong ?: return Reply.error(400, "no begin time")
        val end = body.get("end_time_unix_epoch")?.asLong ?: return Reply.error(400, "no end time")
        if (end <= begin) return Reply.error(400, "the pause ends before it begins")
        val driverId = session.str("driverId")
        pauseOf(driverId)?.let { pauses().remove(it) }
        pauses().add(jsonOf("driverId" to driverId, "begin" to begin, "end" to end, "timeZone" to body.str("time_zone")))
        return pauseReply(driverId)
    }

    private fun cancelRecordingPause(call: StubServer.Call): Reply {
        val session = driverSession(call) ?: return Reply.error(401, "invalid session token")
        val driverId = session.str("driverId")
        pauseOf(driverId)?.let { pauses().remove(it) }
        return pauseReply(driverId)
    }

    /** The device that records the driver's trips (none until one is chosen). */
    private fun activeRecordingDevice(call: StubServer.Call): Reply {
        val session = driverSession(call) ?: return Reply.error(401, "invalid session token")
        val active = activeDeviceOf(session.str("driverId"))
        return Reply.ok(jsonOf("data" to jsonOf("active_recording_device" to active)))
    }

    /** Chooses the recording device among the driver's devices (one per company session). */
    private fun setActiveRecordingDevice(call: StubServer.Call): Reply {
        val session = driverSession(call) ?: return Reply.error(401, "invalid session token")
        val deviceId = call.json().str("active_recording_device")
        if (sessions().none { it.str("driverId") == session.str("driverId") && it.str("deviceId") == deviceId }) {
            return Reply.error(404, "no such device for this driver")
        }
        sessions().filter { it.str("driverId") == session.str("driverId") }.forEach { it.addProperty("activeRecordingDevice", deviceId) }
        return Reply.ok(JsonObject())
    }

    /** The driver's recording device, chosen from any of the driver's sessions (none until one is chosen). */
    private fun activeDeviceOf(driverId: String): String? = sessions().filter { it.str("driverId") == driverId }
        .firstNotNullOfOrNull { it.get("activeRecordingDevice")?.takeUnless { it.isJsonNull }?.asString }

    private fun uploadLog(call: StubServer.Call): Reply {
        val upload = call.json()
        if (upload.str("log_data").isEmpty()) return Reply.error(400, "no log data")
        server.array("sdkLogUploads").add(upload)
        return Reply.ok(jsonOf("received" to server.array("sdkLogUploads").size()))
    }

    private fun randomToken(): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(24).also { SecureRandom().nextBytes(it) })
}

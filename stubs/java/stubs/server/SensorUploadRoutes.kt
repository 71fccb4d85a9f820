/*
 * Routes of the local stand-in server (stubs/) for the sensor engine's uploads: drive reports
 * (a gzip-compressed MessagePack map per chunk, sent to mobile/v2/device/{device_id}/reports).
 * The server unpacks each report, keeps it per device with the number of points of each sensor
 * stream and the trip-end hint, and answers with what it took in; a report with the trip-end hint
 * closes the device's drive, which becomes a trip of its driver (closeDrive); tick files (the
 * filter engine's JSON records, one a line, sent to sensor-upload/v1/driver/{driver_id}/tickfile?filename=…):
 * the server parses each record, keeps the file per driver with its record count and the records,
 * and refuses a file it already holds for that driver (409) or one that is not JSON records (400);
 * the location records of a file taken in a driving state (the file's last state record before them)
 * become a trip of the driver as a closed drive's fixes do (closeDrive), and the driver's crashes
 * are placed again (CrashAssistRoutes.place);
 * heartbeats (a JSON array of heartbeat objects, sent to sensor-upload/v1/device/{device_id}/heartbeat):
 * the server keeps each heartbeat per device and refuses a body that is not such an array (400);
 * SensorFlow model files (GET sensorflow/v1/models/{model_type}/{model_name}/{model_version}): the
 * server answers with the file of the model it keeps under that type, name and version (its data's
 * sensorFlowModels), or 404 when it has none.
 */
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import org.msgpack.core.MessagePack
import org.msgpack.value.Value
import org.msgpack.value.ValueType
import stubs.server.StubServer.Reply
import java.io.ByteArrayInputStream
import java.util.zip.GZIPInputStream

class SensorUploadRoutes(private val server: StubServer) {

    fun register() = with(server) {
        route("POST", "/mobile/v2/device/{device_id}/reports") { call -> report(call) }
        route("POST", "/sensor-upload/v1/driver/{driver_id}/tickfile") { call -> tickFile(call) }
        route("POST", "/sensor-upload/v1/device/{device_id}/heartbeat") { call -> heartbeats(call) }
        route("GET", "/sensorflow/v1/models/{model_type}/{model_name}/{model_version}") { call -> model(call) }
    }

    private fun model(call: StubServer.Call): Reply {
        val (type, name, version) = call.params
        val model = server.array("sensorFlowModels").map { it.asJsonObject }.firstOrNull {
            it.str("modelType") == type && it.str("modelName") == name && it.str("modelVersion") == version
        } ?: return Reply.error(404, "no model $type-$name-$version")
        return Reply(200, JsonPrimitive(model.str("content")), "application/octet-stream")
    }

    private fun heartbeats(call: StubServer.Call): Reply {
        val deviceId = call.params[0]
        val sent = runCatching { com.google.gson.JsonParser.parseString(call.body) }.getOrNull()
        if (sent == null || !sent.isJsonArray || sent.asJsonArray.any { !it.isJsonObject || !it.asJsonObject.has("reason") }) {
            return Reply.error(400, "heartbeats are a JSON array of heartbeat objects")
        }
        val kept = server.array("heartbeats")
        for (heartbeat in sent.asJsonArray) {
            kept.add(jsonOf("deviceId" to deviceId, "reason" to heartbeat.asJsonObject.str("reason"), "heartbeat" to heartbeat))
        }
        return Reply.ok(jsonOf("received" to sent.asJsonArray.size(), "kept" to kept.count { it.asJsonObject.str("deviceId") == deviceId }))
    }

    private fun tickFile(call: StubServer.Call): Reply {
        val driverId = call.params[0]
        val fileName = call.query["filename"] ?: return Reply.error(400, "filename missing")
        val tickFiles = server.array("tickFiles")
        if (tickFiles.any { it.asJsonObject.str("driverId") == driverId && it.asJsonObject.str("fileName") == fileName }) {
            return Reply.error(409, "file already uploaded")
        }
        val records = JsonArray()
        for (line in call.body.lines().filter { it.isNotBlank() }) {
            val record = runCatching { com.google.gson.JsonParser.parseString(line) }.getOrNull()
            if (record == null || !record.isJsonObject) return Reply.error(400, "a tick file holds one JSON record a line")
            records.add(record)
        }
        var state = ""
        val fixes = records.mapNotNull { record ->
            record.asJsonObject.getAsJsonObject("state")?.let { state = it.str("tracking_state") }
            record.asJsonObject.getAsJsonObject("location")?.takeIf { state in drivingStates }
        }.map { jsonOf("latitude" to it.num("lat"), "longitude" to it.num("lon"), "speed" to it.num("speed").coerceAtLeast(0.0), "time" to it.num("time"), "timeZone" to 0) }
        val tripId = closeDrive(emptyList(), driverId, fixes)
        tickFiles.add(jsonOf("driverId" to driverId, "fileName" to fileName, "records" to records.size(), "content" to records, "tripId" to tripId))
        CrashAssistRoutes(server).place(driverId)
        return Reply.ok(jsonOf("received" to fileName, "records" to records.size(), "tripId" to tripId))
    }

    private fun report(call: StubServer.Call): Reply {
        val deviceId = call.params[0]
        if (call.header("Content-Type") != "application/x-msgpack") return Reply.error(415, "expected application/x-msgpack")
        val raw = if (call.header("Content-Encoding").equals("gzip", true)) {
            GZIPInputStream(ByteArrayInputStream(call.bytes)).use { it.readBytes() }
        } else {
            call.bytes
        }
        val value = MessagePack.newDefaultUnpacker(raw).use { it.unpackValue() }
        if (value.valueType != ValueType.MAP) return Reply.error(400, "a report is a map")
        val report = toJson(value).asJsonObject
        if (report.str("device_id") != deviceId) return Reply.error(400, "device_id does not match the path")

        // Each sensor stream is a map holding its list under "points".
        val counts = JsonObject()
        for ((stream, content) in report.entrySet()) {
            val points = (content as? JsonObject)?.get("points") as? JsonArray ?: continue
            counts.addProperty(stream, points.size())
        }
        val reports = server.array("driveReports")
        val stored = jsonOf(
            "deviceId" to deviceId,
            "version" to call.query["version"],
            "networkType" to call.header("Network-Type"),
            "tripEndHint" to report.get("trip_end_hint"),
            "counts" to counts,
            "report" to report,
        )
        reports.add(stored)
        val tripId = if (report.num("trip_end_hint") != 1.0) null else closeDrive(
            reports.map { it.asJsonObject }.filter { it.str("deviceId") == deviceId && !it.has("tripId") }, report.str("driver_id"))
        return Reply.ok(jsonOf("received" to reports.size(), "counts" to counts, "tripId" to tripId))
    }

    /**
     * A report with the trip-end hint closes the device's drive: the fixes and infractions of its
     * reports since its last drive become a trip of the report's driver in sdkTrips, which the trip
     * list, trip details and scores read (a drive needs two fixes, recorded in a driving state: the
     * parked fixes a drive's start uploads with the hint are no trip). The rows' times come in 2048ths of
     * a second, their speeds in 1024ths of m/s and their zone offsets in seconds. A hard brake (or
     * acceleration) is a speed change of 7 mph (3.13 m/s) or more per second between two fixes;
     * phone use is each run of screen-unlocked rows, within the drive's first and last fixes; a call
     * each run of PHONE_CALL rows in a call (1; 2 is ringing), likewise, hands-free when a fix during
     * it has a headset's audio route (Bluetooth or jack), else hand-held. The trip's places are
     * unknown here (no geocoder). A tick file's drive comes as its [tickFixes] (seconds, m/s, UTC), with
     * no report.
     */
    private fun closeDrive(open: List<JsonObject>, driverId: String, tickFixes: List<JsonObject> = emptyList()): String? {
        fun points(stream: String) = open.flatMap { (it.getAsJsonObject("report").get(stream) as? JsonObject)?.getAsJsonArray("points") ?: JsonArray() }
            .map { it.asJsonObject }.sortedBy { it.num("time_unix_epoch") }
        val fixes = tickFixes + points("gps").filter { it.str("tracking_state") in drivingStates }.map {
            jsonOf("latitude" to it.num("latitude"), "longitude" to it.num("longitude"), "speed" to it.num("speed") / 1024,
                "time" to it.num("time_unix_epoch") / 2048, "timeZone" to it.num("time_zone").toInt())
        }
        val ids = server.array("sdkTrips").map { it.asJsonObject.str("id") }
        val tripId = if (fixes.size < 2) null else generateSequence(1001 + ids.size) { it + 1 }.map { "trip-$it" }.first { it !in ids }
        open.forEach { it.addProperty("tripId", tripId) }
        if (tripId == null) return null
        val changes = fixes.zipWithNext().filter { (a, b) -> b.num("time") > a.num("time") }
            .map { (a, b) -> b.num("time") to (b.num("speed") - a.num("speed")) / (b.num("time") - a.num("time")) }
        val start = fixes.first().num("time")
        val end = fixes.last().num("time")
        val phoneUse = JsonArray()
        var unlocked: Double? = null
        for (row in points("infraction").filter { it.str("type") == "SCREEN_UNLOCKED" }) {
            val time = (row.num("time_unix_epoch") / 2048).coerceIn(start, end)
            if (row.num("value") != 0.0 && unlocked == null) unlocked = time
            if (row.num("value") == 0.0 && unlocked != null) {
                phoneUse.add(jsonOf("start" to unlocked, "end" to time))
                unlocked = null
            }
        }
        unlocked?.let { phoneUse.add(jsonOf("start" to it, "end" to end)) }
        phoneUse.asList().removeIf { it.asJsonObject.num("end") <= it.asJsonObject.num("start") }
        val calls = JsonArray()
        var called: Double? = null
        for (row in points("infraction").filter { it.str("type") == "PHONE_CALL" }) {
            val time = (row.num("time_unix_epoch") / 2048).coerceIn(start, end)
            if (row.num("value") == 1.0 && called == null) called = time
            if (row.num("value") != 1.0 && called != null) {
                calls.add(jsonOf("start" to called, "end" to time))
                called = null
            }
        }
        called?.let { calls.add(jsonOf("start" to it, "end" to end)) }
        calls.asList().removeIf { it.asJsonObject.num("end") <= it.asJsonObject.num("start") }
        val handsFree = { call: JsonElement -> points("gps").any { it.num("time_unix_epoch") / 2048 in call.asJsonObject.num("start")..call.asJsonObject.num("end") && it.str("audio_context") in setOf("BT_ACL", "JACK") } }
        val offset = { fix: JsonObject -> java.time.ZoneOffset.ofTotalSeconds(fix.num("timeZone").toInt()).id }
        val place = { jsonOf("city" to "", "state" to "", "country" to "") }
        server.array("sdkTrips").add(jsonOf(
            "id" to tripId, "driverId" to driverId, "startTime" to start, "endTime" to end,
            "startTzOffset" to offset(fixes.first()), "endTzOffset" to offset(fixes.last()),
            "startAddress" to place(), "endAddress" to place(), "transitMode" to "CAR", "operatorMode" to "DRIVER",
            "focusedDrive" to phoneUse.isEmpty,
            "phoneUsagePercent" to if (end > start) phoneUse.sumOf { it.asJsonObject.num("end") - it.asJsonObject.num("start") } * 100 / (end - start) else 0.0,
            "gps" to fixes.toJsonArray(),
            "brakes" to changes.filter { it.second <= -3.13 }.map { JsonPrimitive(it.first) }.toJsonArray(),
            "accelerations" to changes.filter { it.second >= 3.13 }.map { JsonPrimitive(it.first) }.toJsonArray(),
            "speeding" to JsonArray(), "distraction" to phoneUse,
            "phoneCallsInHand" to calls.filterNot(handsFree).toJsonArray(), "phoneCallsHandsFree" to calls.filter(handsFree).toJsonArray(),
        ))
        return tripId
    }

    /** The engine's states that are a drive's (its states configured as driving); fixes of the others (parked, paused, a drive not yet confirmed) are no trip's. */
    private val drivingStates = setOf("EXT_DRIVING", "UBI_DRIVING", "UBI_COOLDOWN", "ONE_CMT_DRIVING", "MANUAL")

    private fun toJson(value: Value): JsonElement = when (value.valueType) {
        ValueType.NIL -> JsonNull.INSTANCE
        ValueType.BOOLEAN -> JsonPrimitive(value.asBooleanValue().boolean)
        ValueType.INTEGER -> JsonPrimitive(value.asIntegerValue().toLong())
        ValueType.FLOAT -> JsonPrimitive(value.asFloatValue().toDouble())
        ValueType.STRING -> JsonPrimitive(value.asStringValue().asString())
        ValueType.BINARY -> JsonPrimitive(value.asBinaryValue().asByteArray().size)
        ValueType.ARRAY -> JsonArray().also { array -> value.asArrayValue().forEach { array.add(toJson(it)) } }
        ValueType.MAP -> JsonObject().also { obj ->
            value.asMapValue().map().forEach { (k, v) -> obj.add(if (k.isStringValue) k.asStringValue().asString() else k.toString(), toJson(v)) }
        }
        ValueType.EXTENSION, null -> JsonNull.INSTANCE
    }
}

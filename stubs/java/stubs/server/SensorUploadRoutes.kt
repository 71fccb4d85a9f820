/*
 * Routes of the local stand-in server (stubs/) for the sensor engine's uploads: drive reports
 * (a gzip-compressed MessagePack map per chunk, sent to mobile/v2/device/{device_id}/reports).
 * The server unpacks each report, keeps it per device with the number of points of each sensor
 * stream and the trip-end hint, and answers with what it took in; tick files (the filter engine's
 * JSON records, one a line, sent to sensor-upload/v1/driver/{driver_id}/tickfile?filename=…):
 * the server parses each record, keeps the file per driver with its record count and the records,
 * and refuses a file it already holds for that driver (409) or one that is not JSON records (400);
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
        tickFiles.add(jsonOf("driverId" to driverId, "fileName" to fileName, "records" to records.size(), "content" to records))
        return Reply.ok(jsonOf("received" to fileName, "records" to records.size()))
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
        return Reply.ok(jsonOf("received" to reports.size(), "counts" to counts))
    }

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

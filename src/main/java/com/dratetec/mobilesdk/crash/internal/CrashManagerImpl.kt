/*
 * Keeps the signed-in driver's verified crash predictions in a CrashDao and exposes them as a map
 * keyed by UUID. refresh fetches the predictions under the session's read lock and replaces every
 * stored crash. crashes maps each stored entity back to a Crash whenever the table changes.
 */
package com.dratetec.mobilesdk.crash.internal

import com.dratetec.mobilesdk.crash.api.crashmanagement.CrashManager
import com.dratetec.mobilesdk.crash.api.crashmanagement.model.Crash
import com.dratetec.mobilesdk.crash.internal.database.model.CrashEntity
import com.dratetec.mobilesdk.crash.internal.network.crashassist.CrashAssistApi
import com.dratetec.mobilesdk.crash.internal.network.crashassist.model.CrashPrediction
import java.time.Instant
import java.time.ZoneId
import java.util.UUID
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import unnamed.CrashStore

/**
 * The signed-in driver's crashes: [refresh] keeps the crash-assist backend's verified predictions in
 * the crash database, and [crashes] gives them out by their id.
 */
internal class CrashManagerImpl(
    private val api: CrashAssistApi,
    private val session: DriverSession,
    private val dao: CrashDao,
) : CrashManager {

    override val crashes: CrashStore<UUID, Crash> = object : CrashStore<UUID, Crash> {
        // UUID.fromString throws if a stored crashId is not a UUID; with a duplicated id,
        // associate keeps the last entry.
        override fun observe() = dao.observe().map { kept -> kept.associate { UUID.fromString(it.crashId) to it.toCrash() } }
    }

    override suspend fun refresh() {
        // The component's session-end clearing takes the same lock, so the two don't run
        // interleaved.
        session.reads.withLock {
            dao.replaceAll(api.getPredictions(session.loggedIn().driverId).verifiedPredictions.map { it.toEntity() })
        }
    }

    private fun CrashPrediction.toEntity(): CrashEntity {
        // Prediction times are Double seconds: 1700000000.5 becomes 1700000000500 ms after toLong
        // truncates it, placed in the prediction's timeZone; ZoneId.of throws on an unknown zone
        // id.
        fun time(seconds: Double) = Instant.ofEpochMilli((seconds * 1000).toLong()).atZone(ZoneId.of(timeZone))
        // correlationId is always stored as null, and missing extras are stored as the text {}.
        return CrashEntity(
            crashNotificationId, ConfirmationState.valueOf(confirmed), Coordinates(location.lat, location.lng), accidentState,
            CrashEscalationState.valueOf(escalationState), time(predictionTime), pushExpiresAt?.let(::time), taskToken, null,
            time(accidentStateUpdatedAt), extras?.toString() ?: "{}",
        )
    }

    /**
     * Extras are parsed back as a JSON object: primitives give their content, nested objects or
     * arrays give their JSON text; parsing throws if extras is not an object.
     */
    private fun CrashEntity.toCrash() = Crash(
        crashId, confirmed, crashEscalationStateEntity, latLng, time, pushExpiresAt,
        Json.parseToJsonElement(extras).jsonObject.mapValues { (it.value as? JsonPrimitive)?.content ?: it.value.toString() },
    )
}

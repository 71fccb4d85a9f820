/*
 * Describes one stored crash: its identifier, confirmation and escalation state, coordinates,
 * event and update times, and free-form text extras.
 */
package com.dratetec.mobilesdk.crash.internal.database.model

import com.dratetec.mobilesdk.crash.internal.ConfirmationState
import com.dratetec.mobilesdk.crash.internal.Coordinates
import com.dratetec.mobilesdk.crash.internal.CrashEscalationState
import java.time.ZonedDateTime

/**
 * Only pushExpiresAt and correlationId are nullable; every other value is required to build an
 * instance.
 */
internal data class CrashEntity(
    val crashId: String,
    val confirmed: ConfirmationState,
    val latLng: Coordinates,
    val internalState: String,
    val crashEscalationStateEntity: CrashEscalationState,
    val time: ZonedDateTime,
    val pushExpiresAt: ZonedDateTime?,
    val taskToken: String,
    val correlationId: String?,
    val accidentStateUpdatedAt: ZonedDateTime,
    val extras: String
) {
    companion object {
        internal const val TABLE_NAME = "crash"
    }
}

package com.dratetec.mobilesdk.crash.api.crashmanagement.model

import java.time.ZonedDateTime

/**
 * Only confirmationEndTime is nullable; extraFields values are non-null Any.
 */
data class Crash(

    val crashId: String,

    val confirmed: CrashConfirmation,

    val escalationState: EscalationState,

    val latLng: LatLng,

    val time: ZonedDateTime,

    val confirmationEndTime: ZonedDateTime?,

    val extraFields: Map<String, Any>,
)

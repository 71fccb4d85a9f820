package com.dratetec.mobilesdk.recording.api.hardbrake.model

import java.time.ZonedDateTime

/**
 * A detected hard brake on the phone.
 *
 * @property id a unique ID for the hard braking event, if the SDK cannot provide one, this will be `null`
 * @property time time of the event
 */
data class HardBrakeEvent(
    val id: String?,
    val time: ZonedDateTime
)

/*
 * A pause window stored in scheduled_pauses as start and end zoned times. The id defaults to 1, so
 * rows built without one share that id.
 */
package com.dratetec.mobilesdk.recording.internal.database.model

import java.time.ZonedDateTime

internal data class ScheduledPauseEntity(
    val id: Long = 1L,
    val start: ZonedDateTime,
    val end: ZonedDateTime
) {
    companion object {

        /**
         * Name of the entities table
         */
        const val TABLE_NAME = "scheduled_pauses"

    }
}

/*
 * Row of the alarm_action table with a string id, a millisecond trigger time, and extras that
 * default to empty.
 */
package com.dratetec.mobilesdk.recording.internal.database.model

internal data class AlarmActionEntity(
    val id: String,
    val triggerAtMillis: Long,
    val extras: String = ""
) {
    companion object {

        /**
         * Name of the entities table
         */
        const val TABLE_NAME = "alarm_action"
    }
}

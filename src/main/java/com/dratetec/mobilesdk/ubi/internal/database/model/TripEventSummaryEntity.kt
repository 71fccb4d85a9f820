/*
 * Holds one integer summary per trip and driving event type, keyed by that pair so each type
 * appears at most once per trip. trip_id must match an existing row in the trips table.
 */
package com.dratetec.mobilesdk.ubi.internal.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.dratetec.mobilesdk.ubi.internal.DrivingEventType

@Entity(
    tableName = TripEventSummaryEntity.TABLE_NAME,
    primaryKeys = [
        TripEventSummaryEntity.COL_TRIP_ID,
        TripEventSummaryEntity.COL_EVENT_TYPE
    ],
    foreignKeys = [
        ForeignKey(
            entity = TripEntity::class,
            parentColumns = [TripEntity.COL_TRIP_ID],
            childColumns = [TripEventSummaryEntity.COL_TRIP_ID]
        )
    ]
)
/**
 * The composite key means a second row for the same trip and type, say one trip with two BRAKING
 * rows, collides with the stored key instead of adding a row.
 */
internal data class TripEventSummaryEntity(
    // Not stored; rows are keyed by trip id and event type.
    @Ignore
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    @ColumnInfo(name = COL_TRIP_ID, index = true)
    val tripId: String,

    @ColumnInfo(name = COL_EVENT_TYPE)
    val eventType: DrivingEventType,

    @ColumnInfo(name = COL_SUMMARY)
    val summary: Int
) {
    /**
     * Column names are snake_case here, unlike the camelCase names in trip_events.
     */
    companion object {
        const val TABLE_NAME = "trip_event_summary"
        internal const val COL_TRIP_ID = "trip_id"
        internal const val COL_EVENT_TYPE = "event_type"
        internal const val COL_SUMMARY = "summary"
    }
}

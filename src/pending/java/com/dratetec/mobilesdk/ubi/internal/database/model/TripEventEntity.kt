package com.dratetec.mobilesdk.ubi.internal.database.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Junction
import androidx.room.PrimaryKey
import androidx.room.Relation
import com.dratetec.mobilesdk.ubi.internal.DrivingEventType
import java.time.ZonedDateTime

/**
 * A non-null start location id must match an existing location row; a null id skips the check.
 */
@Entity(
    tableName = TripEventEntity.TABLE_NAME,
    foreignKeys = [
        ForeignKey(
            entity = TripLocationEntity::class,
            parentColumns = [TripLocationEntity.COL_LOCATION_ID],
            childColumns = [TripEventEntity.COL_EVENT_START_LOCATION]
        )
    ]
)
/**
 * One driving event of a trip; its end time may be null. ZonedDateTime needs a Room type converter
 * to be stored.
 */
data class TripEventEntity(
    @ColumnInfo(name = COL_EVENT_ID)
    @PrimaryKey
    val eventId: String,

    @ColumnInfo(name = COL_EVENT_TRIP_ID)
    val tripId: String,

    @ColumnInfo(name = COL_EVENT_START_LOCATION, index = true)
    val startLocationId: String?,

    @ColumnInfo(name = COL_EVENT_TYPE)
    val type: DrivingEventType,

    @ColumnInfo(name = COL_EVENT_START_TIME)
    val startTime: ZonedDateTime,

    @ColumnInfo(name = COL_EVENT_END_TIME)
    val endTime: ZonedDateTime?,
) {
    @Relation(
        parentColumn = COL_EVENT_START_LOCATION,
        entityColumn = TripLocationEntity.COL_LOCATION_ID,
        associateBy = Junction(TripEventLocationCrossRef::class)
    )
    /**
     * Not a column; Room fills it through the relation, and an instance built in code keeps the
     * empty list.
     */
    var locations: List<TripLocationEntity> = emptyList()

    companion object {
        const val TABLE_NAME = "trip_events"
        internal const val COL_EVENT_ID = "eventId"
        internal const val COL_EVENT_TRIP_ID = "tripId"
        internal const val COL_EVENT_TYPE = "type"
        internal const val COL_EVENT_START_TIME = "startTime"
        internal const val COL_EVENT_END_TIME = "endTime"
        internal const val COL_EVENT_START_LOCATION = "startLocationId"

    }
}

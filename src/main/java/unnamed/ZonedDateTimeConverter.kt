package unnamed

import androidx.room.TypeConverter
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime

/** Room converter: a date-time is stored as epoch milliseconds and read back in UTC; null stays null. */
class ZonedDateTimeConverter {
    @TypeConverter
    fun fromZonedDateTime(value: ZonedDateTime?): Long? = value?.toInstant()?.toEpochMilli()

    @TypeConverter
    fun toZonedDateTime(value: Long?): ZonedDateTime? =
        value?.let { ZonedDateTime.ofInstant(Instant.ofEpochMilli(it), ZoneOffset.UTC) }

    /** The trip DAO's names for the same two conversions. */
    fun toEpochMillis(value: ZonedDateTime?): Long? = fromZonedDateTime(value)

    fun fromEpochMillis(value: Long?): ZonedDateTime? = toZonedDateTime(value)
}

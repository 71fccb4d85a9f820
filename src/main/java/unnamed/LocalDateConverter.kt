package unnamed

import androidx.room.TypeConverter
import java.time.LocalDate

/** Room converter: a date is stored as its epoch day; null stays null. */
class LocalDateConverter {
    @TypeConverter
    fun fromLocalDate(value: LocalDate?): Long? = value?.toEpochDay()

    @TypeConverter
    fun toLocalDate(value: Long?): LocalDate? = value?.let(LocalDate::ofEpochDay)
}

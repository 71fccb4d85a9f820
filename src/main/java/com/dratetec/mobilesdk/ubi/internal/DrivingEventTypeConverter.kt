/*
 * Lets Room store DrivingEventType as its string code and read it back; as a provided converter,
 * an instance must be registered on the database builder.
 */
package com.dratetec.mobilesdk.ubi.internal

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter

/**
 * Type converter for [DrivingEventType] enum for Room
 */
@ProvidedTypeConverter
internal class DrivingEventTypeConverter {
    private val eventTypeLookup: (String) -> DrivingEventType? =
        DrivingEventType.entries.associateBy { it.value }.let { map ->
            { value -> map[value] }
        }

    @TypeConverter
    fun parseEventType(value: String?): DrivingEventType? {
        // Null stays null, "BRAKE" yields HARSH_BRAKING, and an unrecognised code yields null.
        return value?.let { eventTypeLookup(it) }
    }

    @TypeConverter
    fun eventTypeToString(eventType: DrivingEventType?): String? {
        return eventType?.value
    }
}

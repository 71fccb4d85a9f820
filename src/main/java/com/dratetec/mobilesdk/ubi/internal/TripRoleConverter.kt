/*
 * Lets Room store TripRole as its string value and read it back.
 */
package com.dratetec.mobilesdk.ubi.internal

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter

/**
 * Type converter for [TripRole] enum for Room
 */
@ProvidedTypeConverter
internal class TripRoleConverter {
    private val roleLookup: (String) -> TripRole? =
        TripRole.entries.associateBy { it.value }.let { map ->
            { value -> map[value] }
        }

    @TypeConverter
    fun parseRole(value: String?): TripRole? {
        return value?.let {
            // Null stays null; unlike DrivingEventTypeConverter, an unrecognised string such as
            // "OWNER" maps to UNKNOWN rather than null.
            roleLookup(it) ?: TripRole.UNKNOWN
        }
    }

    @TypeConverter
    fun roleToString(role: TripRole?): String? {
        return role?.value
    }
}

package com.dratetec.mobilesdk.ubi.internal

/**
 * Converts [TransitModeKind] to and from its label; unrecognised labels map to UNKNOWN.
 */
class TransitModeConverter {

    private val modeLookup = TransitModeKind.entries.associateBy { it.label }.let {
        { value: String -> it[value] }
    }

    /**
     * Null gives null. A non-null label that is not recognised gives UNKNOWN, never null.
     */
    fun parseMode(value: String?): TransitModeKind? =
        value?.let { modeLookup(it) ?: TransitModeKind.UNKNOWN }

    fun modeToString(mode: TransitModeKind?): String? = mode?.label
}

/*
 * Converts between DesignationType entries and their string codes; a null or unrecognised code
 * becomes null.
 */
package com.dratetec.mobilesdk.common.internal

internal class DesignationMapper {

    /**
     * The code-to-entry map is built once per mapper, and if two entries share a code the later
     * one wins.
     */
    private val enumLookup: (String) -> DesignationType? = DesignationType.entries.associateBy { it.value }::get

    fun parseDesignation(value: String?): DesignationType? {
        return value?.let(enumLookup)
    }

    fun toDesignationCode(confirmation: DesignationType?): String? {
        return confirmation?.value
    }
}

/*
 * Lists transit modes, each paired with a text label.
 */
package com.dratetec.mobilesdk.ubi.internal

/**
 * Every label equals its constant's name, and TransitModeConverter parses by label, so changing a
 * label changes which text is accepted.
 */
enum class TransitModeKind(val label: String) {
    UNSET("UNSET"),
    UNKNOWN("UNKNOWN"),
    CAR("CAR"),
    PUBLIC_TRANSIT("PUBLIC_TRANSIT"),
    TRAIN("TRAIN"),
    BUS("BUS"),
    SUBWAY("SUBWAY"),
    BIKE("BIKE"),
    MOTORCYCLE("MOTORCYCLE"),
    FOOT("FOOT"),
    AIRPLANE("AIRPLANE"),
    RIDESHARE("RIDESHARE"),
    PASSENGER("PASSENGER"),
    OTHER("OTHER"),
}

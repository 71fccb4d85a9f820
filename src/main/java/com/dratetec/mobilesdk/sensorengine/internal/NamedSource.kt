package com.dratetec.mobilesdk.sensorengine.internal

/** Provides a name as a string. */
interface NamedSource {
    /** Returns the name. */
    fun getName(): String
}

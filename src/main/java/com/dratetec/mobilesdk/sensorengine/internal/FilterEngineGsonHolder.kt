/*
 * Pairs a clock source with one Gson instance that is built once per holder.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal class FilterEngineGsonHolder(val filterEngineTimeProvider: ClockSource) {

    /**
     * Lets NaN and infinite doubles be written instead of making Gson throw.
     */
    val gson: Gson = GsonBuilder()
        .serializeSpecialFloatingPointValues()
        .create()

}

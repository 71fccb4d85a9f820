/*
 * Contract reducing each key's list of raw times to one value.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface RawTimesMapper {

    fun mapRawTimes(rawTimes: Map<String, List<Long>>): Map<String, Long>
}

/*
 * Contract for holding a Long both as a primitive and as a nullable value.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface LongValueHolder {
    var primitiveValue: Long
    var value: Long?
    fun setValue(value: Long)
}

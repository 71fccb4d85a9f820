/*
 * Contract for a source that supplies a list of strings.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface StringListProvider {
    fun getValueList(): List<String>
}

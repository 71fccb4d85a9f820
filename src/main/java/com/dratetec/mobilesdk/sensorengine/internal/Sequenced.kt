/*
 * Exposes an integer sequence number for an object through getSequence.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface Sequenced {
    fun getSequence(): Int
}

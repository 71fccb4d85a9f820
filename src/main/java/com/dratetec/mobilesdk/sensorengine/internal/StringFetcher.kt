/*
 * Contract for suspending retrieval of a string, which may be null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface StringFetcher {

    suspend fun fetchString(): String?
}

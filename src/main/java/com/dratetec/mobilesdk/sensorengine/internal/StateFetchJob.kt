/*
 * Suspends to fetch and return a value from source.idProvider.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class StateFetchJob(val source: InstallIdProvider) {
    suspend fun execute(): Any? {
        return source.idProvider.fetchValue()
    }
}

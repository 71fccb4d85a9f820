/*
 * Wraps a GeofencePlanter as a suspend function that forwards each Boolean to
 * runWithErrorHandling.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class ErrorHandlingRef(private val planter: GeofencePlanter) : suspend (Boolean) -> Unit? {
    override suspend fun invoke(p1: Boolean): Unit? {
        return planter.runWithErrorHandling(p1)
    }
}

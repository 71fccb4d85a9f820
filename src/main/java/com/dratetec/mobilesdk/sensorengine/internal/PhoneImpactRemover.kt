/*
 * A suspending operation that removes the phone impact identified by a Long id.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal interface PhoneImpactRemover {
    suspend operator fun invoke(phoneImpactId: Long)
}

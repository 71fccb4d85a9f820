/*
 * Handles an error from a phone-state flow. A SecurityException leads to a request for the
 * read-phone-state permission while the build master is active. Any other error is rethrown.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import kotlinx.coroutines.flow.FlowCollector

internal class PhonePermissionRequest(private val owner: PhoneStateFlowProvider) : suspend (FlowCollector<Int>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Int>, cause: Throwable) {
        if (cause !is SecurityException) throw cause
        if (owner.buildMaster.isActive) {
            owner.permissionWatcher.requestPermissions(listOf(Manifest.permission.READ_PHONE_STATE))
        }
    }
}

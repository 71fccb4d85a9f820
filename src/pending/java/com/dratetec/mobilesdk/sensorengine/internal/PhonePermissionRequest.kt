package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import kotlinx.coroutines.flow.FlowCollector

internal class PhonePermissionRequest(private val owner: PhoneStateFlowProvider) {

    suspend operator fun invoke(collector: FlowCollector<*>) {
        // The permission is requested only when buildMaster reports it is required.
        if (owner.buildMaster.requiresPhoneStatePermission()) {
            owner.permissionWatcher.requestPermissions(listOf(Manifest.permission.READ_PHONE_STATE))
        }
    }
}

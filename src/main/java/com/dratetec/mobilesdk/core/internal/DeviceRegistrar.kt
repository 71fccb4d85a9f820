/*
 * Exposes device registration without holding a component directly: each call resolves the current
 * component from ComponentLifecycle and forwards to the device registry it holds.
 */
package com.dratetec.mobilesdk.core.internal

import javax.inject.Inject

internal class DeviceRegistrar @Inject constructor(private val component: ComponentLifecycle) :
    DeviceRegistry {
    /**
     * Resolved on every call rather than cached, so each registration goes to whichever component
     * is current at that time.
     */
    private suspend fun dependencies(): DeviceRegistry =
        component.getComponent().deviceRegistry

    override suspend fun registerDevice(companyId: String, deviceId: String, driverId: String, accessToken: String, refreshToken: String) {
        dependencies().registerDevice(companyId, deviceId, driverId, accessToken, refreshToken)
    }
}

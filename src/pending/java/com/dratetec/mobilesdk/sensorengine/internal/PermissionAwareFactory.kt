package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineTask
import javax.inject.Provider
import unnamed.ProviderFactory2
import unnamed.ProvisionChecks

/**
 * Provides a [PermissionGate] built from the permissions manager, the permission checker
 * and a backoff policy.
 * */
class PermissionAwareFactory(
    private val permissionsManagerProvider: Provider<EngineTask>,
    private val permissionCheckerProvider: Provider<PermissionChecker>
) : ProviderFactory2 {
    /**
     * Both providers are resolved on every call, so each call builds a new PermissionGate.
     */
    override fun get(): PermissionRequester {
        val permissionsManager = permissionsManagerProvider.get()
        val permissionChecker = permissionCheckerProvider.get()
        val defaultFlags = PermissionModule.defaultFlags
        return ProvisionChecks.requireProvided(
            PermissionGate(
                permissionsManager,
                permissionChecker,
                BackoffPolicy.create(PermissionModule.initialDelay, 2.0, PermissionModule.maxDelay, 8)
            )
        )
    }
}

package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.ProviderFactory2
import unnamed.ProvisionChecks

/**
 * Every get() builds a new gate from fresh provider lookups.
 */
internal class PermissionAwareBuilder(
    private val permissionCheckerProvider: Provider<PermissionChecker>,
    private val buildMasterProvider: Provider<SensorConfig>
) : ProviderFactory2 {
    override fun get(): PermissionGate {
        val permissionChecker = permissionCheckerProvider.get()
        val buildMaster = buildMasterProvider.get()
        val marker = Constants.marker

        // The gate passes through checkProvided before being returned. Its backoff is built from
        // Constants.base and 1.0.
        return ProvisionChecks.checkProvided(
            LocationPermissionGate(
                permissionChecker,
                buildMaster,
                BackoffPolicies.create(Constants.base, 1.0)
            )
        )
    }
}

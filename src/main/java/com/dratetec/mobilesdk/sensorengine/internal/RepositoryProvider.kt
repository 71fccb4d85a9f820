/*
 * Single-method contract that supplies a PermissionChangeReason through getRepository.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface RepositoryProvider {
    /**
     * Gets PermissionChangeReason value
     */
    fun getRepository(): PermissionChangeReason
}

/*
 * Abstracts profile syncing, which AuthenticatedProfileSync does by watching authentication state.
 */
package com.dratetec.mobilesdk.common.internal

internal interface ProfileSyncTrigger {
    suspend fun syncProfile()
}

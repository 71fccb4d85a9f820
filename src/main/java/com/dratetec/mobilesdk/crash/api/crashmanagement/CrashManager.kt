/*
 * Exposes a store of crashes keyed by UUID plus a suspending refresh call.
 */
package com.dratetec.mobilesdk.crash.api.crashmanagement

import com.dratetec.mobilesdk.crash.api.crashmanagement.model.Crash
import java.util.UUID
import unnamed.CrashStore

interface CrashManager {

    val crashes: CrashStore<UUID, Crash>

    suspend fun refresh()
}

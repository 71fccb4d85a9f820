/*
 * Starts device state reporting by running the injected action; start() returns once the action
 * finishes, and an Exception it throws is logged instead of being passed to the caller.
 */
package com.dratetec.mobilesdk.core.internal.devicestate

import com.dratetec.mobilesdk.core.internal.AppLogger
import com.dratetec.mobilesdk.core.internal.DeviceStateStarter
import com.dratetec.mobilesdk.core.internal.SuspendAction2 as SuspendAction
import javax.inject.Inject
import kotlinx.coroutines.coroutineScope

internal class DeviceStateUpdater @Inject constructor(
    private val deviceStateManager: SuspendAction
) : DeviceStateStarter {

    override suspend fun start() {
        coroutineScope {
                try {
                    deviceStateManager.execute()
                }catch (e: Exception) {
                    // Logged at info level with the throwable attached.
                    AppLogger.logInfo("UPDATE DEVICE STATE","Update device state error", throwable = e)
                }

        }
    }
}

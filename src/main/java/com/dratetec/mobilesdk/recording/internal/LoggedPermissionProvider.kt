/*
 * Decorates an EngineTask so its flow is logged under "missingPermissions" and execute runs inside
 * logSuspend under "refreshPermissions". Everything else defers to the delegate.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.logFlow
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspend
import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineTask
import kotlinx.coroutines.flow.Flow

internal class LoggedPermissionProvider(
        private val delegate: EngineTask,
        private val apiLogger: ApiLogger,
) : EngineTask {
    override val flow: Flow<*>
        get() = delegate.flow.logFlow(apiLogger, "missingPermissions")
    override suspend fun execute() {
        apiLogger.logSuspend("refreshPermissions") {
            delegate.execute()
        }
    }
}

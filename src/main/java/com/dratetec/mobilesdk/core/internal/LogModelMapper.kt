/*
 * Suspending conversion of a LogData entry into the remote LogModel, called like a function.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.internal.logging.logger.remote.model.LogModel

internal interface LogModelMapper {
    suspend operator fun invoke(logData: LogData): LogModel
}

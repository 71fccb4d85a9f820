/*
 * Implements LogManager by forwarding uploads to LogManager2's uploadLogs.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.api.logging.LogManager
import javax.inject.Inject

internal class DefaultLogManager @Inject constructor() : LogManager {
    override fun uploadLogs() {
        LogManager2.uploadLogs()
    }
}

/*
 * Wraps another NotificationManager and passes every call through to it, with each call recorded
 * by the ApiLogger under the member's name. The suspend calls are wrapped in logSuspend, and the
 * preferences flow is wrapped in logFlow and tied to the constructor's scope.
 */
package com.dratetec.mobilesdk.common.internal

import com.dratetec.mobilesdk.common.api.notification.NotificationManager
import com.dratetec.mobilesdk.common.api.notification.model.NotificationPreferences
import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.logFlow
import com.dratetec.mobilesdk.core.tminternal.apilog.logSuspend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import unnamed.shareInScope

internal class LoggingNotificationManager(
    private val delegate: NotificationManager,
    private val apiLogger: ApiLogger,
    scope: CoroutineScope,
) : NotificationManager {

    /**
     * The lazy builds the logged, shared flow on first access and returns that same object to
     * every later reader.
     */
    override val notificationPreferences: Flow<NotificationPreferences> by lazy {
        logFlow(
            delegate.notificationPreferences,
            apiLogger,
            "notificationPreferences"
        ).shareInScope(scope)
    }

    override suspend fun refresh() {
        logSuspend(apiLogger, "refresh") {
            delegate.refresh()
        }
    }

    override suspend fun updateNotificationPreferences(preferences: NotificationPreferences) {
        // The preferences are logged through their toString form, next to the call name.
        logSuspend(apiLogger, "updateNotificationPreferences", mapOf("preferences" to preferences.toString())) {
            delegate.updateNotificationPreferences(preferences)
        }
    }
}

package com.dratetec.mobilesdk.core.internal.session.migration

import com.dratetec.mobilesdk.core.internal.FeatureToggle
import com.dratetec.mobilesdk.core.internal.SessionTokenDao
import com.dratetec.mobilesdk.sensorengine.internal.SuspendAction3 as SuspendAction
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import unnamed.CoroutineDispatchers

/**
 * Migrations run in list order, and earlier entries take priority. Each isEnabled() call also
 * performs its migration, so at most one old session is copied.
 */
internal class SessionMigrationRunner(
    private val migrations: List<FeatureToggle>,
    private val dispatchers: CoroutineDispatchers,
    private val dao: SessionTokenDao,
) : SuspendAction {

    override suspend fun execute() {
        val exceptionHandler = SessionMigrationExceptionHandler(CoroutineExceptionHandler)

        // Launched, so that a failed migration reaches the handler and the core's start goes on.
        CoroutineScope(dispatchers.io + exceptionHandler).launch {
            // Only migrate when no session is stored yet; stop at the first migration that succeeds.
            if (dao.observe().first() == null) {
                // Later migrations are not tried once one returns true.
                for (migration in migrations) {
                    if (migration.isEnabled()) {
                        break
                    }
                }
            }
        }.join()
    }
}

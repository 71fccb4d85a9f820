/*
 * Moves a session stored in the Accelerator SharedPreferences into the SDK's database and then
 * deletes it from the preferences. isEnabled does the whole move and returns whether it happened.
 * It reads the stored fields and builds a SessionTokenEntity with the company id from the
 * identifier provider. It inserts that entity, and the install id if there is one, on the IO
 * dispatcher while blocking the caller. Only then does it commit the removal of the keys.
 */
package com.dratetec.mobilesdk.core.internal.session.migration

import android.content.SharedPreferences
import androidx.core.content.edit
import com.dratetec.mobilesdk.core.internal.AppLogger
import com.dratetec.mobilesdk.core.internal.FeatureToggle
import com.dratetec.mobilesdk.core.internal.Identifier
import com.dratetec.mobilesdk.core.internal.SessionTokenDao
import com.dratetec.mobilesdk.core.internal.database.InstallIdDao
import com.dratetec.mobilesdk.core.internal.database.model.InstallIdEntity
import com.dratetec.mobilesdk.core.internal.database.model.SessionTokenEntity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.runBlocking
import unnamed.CoroutineDispatchers

internal class AcceleratorSessionMigration(
    private val dao: SessionTokenDao,
    private val installIdDao: InstallIdDao,
    private val acceleratorPreferences: SharedPreferences,
    private val companyIdProvider: Identifier,
    private val dispatchers: CoroutineDispatchers,
) : FeatureToggle {

    companion object {
        const val PREFS_FILE = "sdk-core.prefs"

        /**
         * This key is optional: its value is copied as the install id only when present, and it is
         * removed with the others.
         */
        const val INSTANCE_ID_KEY = "instanceId"

        const val DEVICE_ID_KEY = "deviceId2"
        const val DRIVER_ID_KEY = "driverId2"
        const val ACCESS_TOKEN_KEY = "accessToken2"
        const val REFRESH_TOKEN_KEY = "refreshToken2"
    }

    private val exceptionHandler = AcceleratorExceptionHandler(CoroutineExceptionHandler)

    /**
     * Throws when the provider has no id. When SessionMigrationRunner calls isEnabled, the
     * exception leaves it and reaches the handler of the runner's launched coroutine.
     */
    private fun getCompanyId(): String = companyIdProvider.getId() ?: run {
        AppLogger.logInfo(
            "AcceleratorSessionMigration",
            "Accelerator Session migration failed. " +
                "You have to provide your companyId " +
                "as com.dratetec.mobilesdk.COMPANY_ID meta-data in the AndroidManifest.xml"
        )

        throw IllegalStateException("Missing com.dratetec.mobilesdk.COMPANY_ID meta-data")
    }

    override fun isEnabled(): Boolean {
        if (!acceleratorPreferences.contains(ACCESS_TOKEN_KEY)) {
            return false
        }

        val deviceId = acceleratorPreferences.getString(DEVICE_ID_KEY, null)
        val driverId = acceleratorPreferences.getString(DRIVER_ID_KEY, null)
        val accessToken = acceleratorPreferences.getString(ACCESS_TOKEN_KEY, null)
        val refreshToken = acceleratorPreferences.getString(REFRESH_TOKEN_KEY, null)
        val instanceId = acceleratorPreferences.getString(INSTANCE_ID_KEY, null)

        // For example, an empty stored refreshToken2 passes the contains check but fails here.
        // False is returned and every key stays in place.
        if (deviceId.isNullOrEmpty() ||
            driverId.isNullOrEmpty() ||
            accessToken.isNullOrEmpty() ||
            refreshToken.isNullOrEmpty()
        ) {
            return false
        }

        // The company id is fetched only after all four fields have passed. A missing id therefore
        // throws only when a complete session would otherwise be migrated.
        val entity = SessionTokenEntity(
            companyId = getCompanyId(),
            deviceId = deviceId,
            driverId = driverId,
            accessToken = accessToken,
            refreshToken = refreshToken,
            extraFields = emptyMap(),
        )

        runBlocking(dispatchers.io + exceptionHandler) {
            dao.insert(sessionToken = entity)

            if (instanceId != null) {
                installIdDao.updateInstallId(InstallIdEntity(installId = instanceId))
            }
        }

        // Runs only after the blocking inserts return. commit = true writes synchronously, so the
        // keys are gone before true is returned and a later call stops at the contains check.
        acceleratorPreferences.edit(commit = true) {
            remove(DEVICE_ID_KEY)
            remove(DRIVER_ID_KEY)
            remove(ACCESS_TOKEN_KEY)
            remove(REFRESH_TOKEN_KEY)
            remove(INSTANCE_ID_KEY)
        }

        return true
    }
}

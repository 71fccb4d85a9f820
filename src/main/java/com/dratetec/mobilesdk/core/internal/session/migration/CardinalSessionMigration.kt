/*
 * Moves a Cardinal session, including its stored company id, from SharedPreferences into the SDK's
 * database. It tries a plain store first and an encrypted one second. isEnabled runs
 * migrateFromPreferences on each store in turn and returns true as soon as one of them migrates.
 * migrateFromPreferences checks the five fields and inserts the entity on the IO dispatcher while
 * blocking. It then commits the removal of the keys.
 */
package com.dratetec.mobilesdk.core.internal.session.migration

import android.content.SharedPreferences
import androidx.core.content.edit
import com.dratetec.mobilesdk.core.internal.FeatureToggle
import com.dratetec.mobilesdk.core.internal.SessionTokenDao
import com.dratetec.mobilesdk.core.internal.database.model.SessionTokenEntity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.runBlocking
import javax.inject.Provider
import unnamed.CoroutineDispatchers

internal class CardinalSessionMigration(
    private val dao: SessionTokenDao,
    private val oldCardinalPreferences: SharedPreferences,
    private val oldEncryptedCardinalPreferences: Provider<SharedPreferences?>,
    private val dispatchers: CoroutineDispatchers,
) : FeatureToggle {

    private val exceptionHandler = CardinalExceptionHandler(CoroutineExceptionHandler)

    companion object {
        const val CARDINAL_SESSION_FILE = "truemotion-cardinal.session"
        const val CARDINAL_ENCRYPTED_SESSION_FILE = "truemotion-cardinal.session.enc"

        const val COMPANY_ID_KEY = "companyId"
        const val DEVICE_ID_KEY = "deviceId2"
        const val DRIVER_ID_KEY = "driverId2"
        const val ACCESS_TOKEN_KEY = "accessToken2"
        const val REFRESH_TOKEN_KEY = "refreshToken2"
    }

    override fun isEnabled(): Boolean {
        if (migrateFromPreferences(oldPreferences = oldCardinalPreferences)) {
            return true
        }

        // The encrypted store is requested from the provider only when the plain one did not
        // migrate. A null from the provider means there is nothing left to try, so false is
        // returned.
        val oldEncryptedPrefs = oldEncryptedCardinalPreferences.get() ?: return false
        return migrateFromPreferences(oldPreferences = oldEncryptedPrefs)
    }

    private fun migrateFromPreferences(oldPreferences: SharedPreferences): Boolean {
        if (!oldPreferences.contains(ACCESS_TOKEN_KEY)) {
            return false
        }

        val companyId = oldPreferences.getString(COMPANY_ID_KEY, null)
        val deviceId = oldPreferences.getString(DEVICE_ID_KEY, null)
        val driverId = oldPreferences.getString(DRIVER_ID_KEY, null)
        val accessToken = oldPreferences.getString(ACCESS_TOKEN_KEY, null)
        val refreshToken = oldPreferences.getString(REFRESH_TOKEN_KEY, null)

        // The company id must come from the stored preferences, unlike in the Accelerator
        // migration. A missing or empty companyId therefore returns false instead of throwing.
        if (companyId.isNullOrEmpty() ||
            deviceId.isNullOrEmpty() ||
            driverId.isNullOrEmpty() ||
            accessToken.isNullOrEmpty() ||
            refreshToken.isNullOrEmpty()
        ) {
            return false
        }

        val entity = SessionTokenEntity(
            companyId = companyId,
            deviceId = deviceId,
            driverId = driverId,
            accessToken = accessToken,
            refreshToken = refreshToken,
            extraFields = emptyMap(),
        )

        runBlocking(dispatchers.io + exceptionHandler) {
            dao.insert(sessionToken = entity)
        }

        // Removal follows the blocking insert and uses a synchronous commit. A second call on the
        // same store then finds no access token and returns false.
        oldPreferences.edit(commit = true) {
            remove(COMPANY_ID_KEY)
            remove(DEVICE_ID_KEY)
            remove(DRIVER_ID_KEY)
            remove(ACCESS_TOKEN_KEY)
            remove(REFRESH_TOKEN_KEY)
        }

        return true
    }
}

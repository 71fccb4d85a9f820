package unnamed

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The sign-in preferences kept for biometric login: whether it is on, and the credentials saved
 * for it. They live in the app's default preferences, beside "KEY_STAY_LOGGED_IN".
 */
@Singleton
class BiometricSharedPreferencesManager @Inject constructor(@ApplicationContext context: Context) :
    AppDefaultSharedPreferencesManager(context.getSharedPreferences("AppDefaultSharedPreferences", Context.MODE_PRIVATE)) {

    fun isFingerprintLoginEnabled(): Boolean = getBoolean(KEY_FINGERPRINT_LOGIN_ENABLED, false)

    fun setFingerprintLoginEnabled(enabled: Boolean) = putValue(KEY_FINGERPRINT_LOGIN_ENABLED, enabled)

    fun isBiometricEnabled(): Boolean = isFingerprintLoginEnabled()

    fun setBiometricEnabled(enabled: Boolean) = setFingerprintLoginEnabled(enabled)

    /** Forgets the credentials saved for biometric login and the key they were encrypted with. */
    fun clearStoredCredentials() {
        prefs?.edit()?.remove(KEY_STORED_CREDENTIALS)?.remove(KEY_ENCRYPTION_KEY)?.apply()
    }

    fun clear() {
        prefs?.edit()?.remove(KEY_FINGERPRINT_LOGIN_ENABLED)?.apply()
        clearStoredCredentials()
    }

    companion object {
        const val KEY_FINGERPRINT_LOGIN_ENABLED = "KEY_FINGERPRINT_LOGIN_ENABLED"
        const val KEY_STORED_CREDENTIALS = "KEY_STORED_CREDENTIALS"
        const val KEY_ENCRYPTION_KEY = "KEY_ENCRYPTION_KEY"
    }
}

typealias BiometricPreferences = BiometricSharedPreferencesManager

package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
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

    fun put(key: String, value: Any?) = putValue(key, value)

    fun getPreferences(): SharedPreferences? = prefs

    /** The name of the key store key that a biometric scan unlocks. */
    fun getKeyName(): String = KEY_NAME

    /** Keeps the encryption key of the member's local data, for signing in by biometrics. */
    fun storeEncryptionKey(encoded: ByteArray) =
        putValue(KEY_ENCRYPTION_KEY, Base64.encodeToString(encoded, Base64.NO_WRAP))

    fun hasEncryptionKey(): Boolean = !getString(KEY_ENCRYPTION_KEY).isNullOrEmpty()

    fun clearEncryptionKey() {
        prefs?.edit()?.remove(KEY_ENCRYPTION_KEY)?.apply()
    }

    /** Records when the "stay logged in" session began. */
    fun saveStayLoggedInSession() = putValue(KEY_STAY_LOGGED_IN_SESSION, TimeProvider.currentTimeMillis())

    /** Records when the member last proved who they are; AuthGate asks again once its window has passed. */
    fun recordAuthentication() = putValue(KEY_LAST_AUTHENTICATED_TIME_STAMP, TimeProvider.currentTimeMillis())

    fun clear() {
        prefs?.edit()?.remove(KEY_FINGERPRINT_LOGIN_ENABLED)?.apply()
        clearStoredCredentials()
    }

    companion object {
        const val KEY_FINGERPRINT_LOGIN_ENABLED = "KEY_FINGERPRINT_LOGIN_ENABLED"
        const val KEY_STORED_CREDENTIALS = "KEY_STORED_CREDENTIALS"
        const val KEY_ENCRYPTION_KEY = "KEY_ENCRYPTION_KEY"
        const val KEY_STAY_LOGGED_IN_SESSION = "KEY_STAY_LOGGED_IN_SESSION"
        const val KEY_NAME = "biometric_login_key"
        const val KEY_LAST_AUTHENTICATED_TIME_STAMP = "KEY_LAST_AUTHENTICATED_TIME_STAMP"
    }
}

typealias BiometricPreferences = BiometricSharedPreferencesManager

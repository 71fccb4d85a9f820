package unnamed

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

/** The member's biometric sign-in settings, kept in their own preferences file. */
@Singleton
class BiometricSharedPreferencesManager @Inject constructor(
    context: Context
) : AppDefaultSharedPreferencesManager(context.getSharedPreferences("BiometricSharedPreferences", Context.MODE_PRIVATE)) {

    fun isFingerprintLoginEnabled(): Boolean = getBoolean(KEY_FINGERPRINT_LOGIN_ENABLED, false)

    fun setFingerprintLoginEnabled(enabled: Boolean) = putValue(KEY_FINGERPRINT_LOGIN_ENABLED, enabled)

    fun isBiometricEnabled(): Boolean = isFingerprintLoginEnabled()

    fun clear() {
        prefs?.edit()?.clear()?.apply()
    }

    companion object {
        const val KEY_FINGERPRINT_LOGIN_ENABLED = "KEY_FINGERPRINT_LOGIN_ENABLED"
    }
}

package unnamed

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.inject.Inject

/**
 * The device's biometric prompt (androidx.biometric) with a key in the Android key store that only
 * a successful scan unlocks; the prompt hands back a cipher made with that key.
 */
class BiometricAuthenticator @Inject constructor(
    private val biometricSharedPreferencesManager: BiometricSharedPreferencesManager,
) {
    /** What the prompt's negative button does. */
    enum class NegativePurpose(val labelRes: Int) {
        CONTINUE_WITHOUT_FINGERPRINT(R.string.biometric_continue_without),
        CANCEL(android.R.string.cancel),
        ENTER_PASSWORD(R.string.biometric_enter_password),
    }

    fun checkBiometricSupport(context: Context): BiometricAuthenticationStatus =
        BiometricAuthenticationStatus(BiometricManager.from(context).canAuthenticate(AUTHENTICATORS), null)

    fun canAuthenticate(context: Context): Boolean =
        checkBiometricSupport(context).authenticationStatus == BiometricManager.BIOMETRIC_SUCCESS

    /** Biometric sign-in is on, a key for it is stored, and the device can still scan. */
    fun isBiometricLoginSetUp(context: Context): Boolean =
        biometricSharedPreferencesManager.isFingerprintLoginEnabled() &&
            biometricSharedPreferencesManager.hasEncryptionKey() &&
            canAuthenticate(context)

    /** True when the key store key [keyName] is gone or was invalidated by a change of enrolled biometrics. */
    fun isKeyInvalidated(keyName: String): Boolean =
        try {
            val key = keyStore()?.getKey(keyName, null) as SecretKey?
            if (key == null) {
                true
            } else {
                Cipher.getInstance(TRANSFORMATION).init(Cipher.ENCRYPT_MODE, key)
                false
            }
        } catch (e: KeyPermanentlyInvalidatedException) {
            true
        }

    fun authenticate(
        appCompatActivity: HostActivity,
        cryptoObject: BiometricPrompt.CryptoObject? = null,
        username: String?,
        credentialsMode: NegativePurpose,
        callback: BiometricPrompt.AuthenticationCallback,
        usernameLabel: String?,
    ) {
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(appCompatActivity.getString(R.string.biometric_prompt_title))
            .setSubtitle(listOfNotNull(usernameLabel, username).joinToString(": "))
            .setNegativeButtonText(appCompatActivity.getString(credentialsMode.labelRes))
            .setAllowedAuthenticators(AUTHENTICATORS)
            .build()
        val prompt = BiometricPrompt(appCompatActivity, ContextCompat.getMainExecutor(appCompatActivity), callback)
        prompt.authenticate(promptInfo, cryptoObject ?: BiometricPrompt.CryptoObject(createCipher()))
    }

    /** A cipher with the sign-in key (made on first use), ready to encrypt once the scan unlocks it. */
    private fun createCipher(): Cipher {
        val keyName = biometricSharedPreferencesManager.getKeyName()
        val key = keyStore()?.getKey(keyName, null) as SecretKey? ?: generateKey(keyName)
        return Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, key) }
    }

    private fun generateKey(keyName: String): SecretKey {
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE)
        generator.init(
            KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setUserAuthenticationRequired(true)
                .setInvalidatedByBiometricEnrollment(true)
                .build()
        )
        return generator.generateKey()
    }

    private fun keyStore(): KeyStore? =
        try {
            KeyStore.getInstance(KEY_STORE).apply { load(null) }
        } catch (e: Exception) {
            Logger.instance.logException(e)
            null
        }

    private companion object {
        const val KEY_STORE = "AndroidKeyStore"
        const val TRANSFORMATION = "AES/CBC/PKCS7Padding"
        const val AUTHENTICATORS = BiometricManager.Authenticators.BIOMETRIC_STRONG
    }
}

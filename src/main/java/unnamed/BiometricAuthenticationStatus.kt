package unnamed

import androidx.biometric.BiometricPrompt.CryptoObject as BiometricCryptoObject

    /**
     * Pairs an integer status with a crypto object that may be null.
     */
    data class BiometricAuthenticationStatus(
        val authenticationStatus: Int,
        val cryptoObject: BiometricCryptoObject?
    )

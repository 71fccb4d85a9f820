/*
 * Pairs an integer biometric authentication status with the optional CryptoObject the prompt
 * returned.
 */
package unnamed

import androidx.biometric.BiometricPrompt.CryptoObject

    data class BiometricAuthenticationStatus(
        val authenticationStatus: Int,
        val cryptoObject: CryptoObject?
    )

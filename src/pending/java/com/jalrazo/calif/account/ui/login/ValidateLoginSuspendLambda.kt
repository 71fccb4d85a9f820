/*
 * Handles a login result code: with an active biometric prompt and a created key, it logs in
 * again, first turning fingerprint off for listed codes; otherwise it turns fingerprint off only
 * for noRetryCodes.
 */
package com.jalrazo.calif.account.ui.login

class ValidateLoginSuspendLambda(
    private val model: LoginViewModel,
    private val code: Int,
) {

    suspend fun validate() {
        // createEncryptionKey runs only when the prompt is active.
        if (model.isBiometricPromptActive() && model.createEncryptionKey() != null) {
            // Known failure codes disable the stored fingerprint preference before logging in again
            if (LoginViewModel.noRetryCodes.contains(this.code) || LoginViewModel.retryCodes.contains(
                    this.code
                )
            ) {
                model.saveFingerprintPreference(enabled = false)
            }
            model.generateKeyAndLogin(firstTime = false)
        } else if (!model.isBiometricPromptActive() && LoginViewModel.noRetryCodes.contains(this.code)) {
            model.saveFingerprintPreference(enabled = false)
        }
    }

}

/*
 * Reacts to one password event on the login model by starting the biometric prompt, flipping the
 * password visibility state, or clearing the password field.
 */
package com.jalrazo.calif.account.ui.login

import unnamed.PasswordAction

class HandlePasswordActionSuspendLambda(
    private val event: PasswordEvent,
    private val model: LoginViewModel,
) {

    suspend fun handle() {
        // The event must be a PasswordEvent.Action, or this cast throws; any action not listed
        // here does nothing.
        when ((this.event as PasswordEvent.Action).action()) {
            PasswordAction.Biometrics -> {
                model.showBiometricPrompt(isPrompt = false)
            }

            // Each visibility action emits its opposite, so repeated events alternate the state.
            PasswordAction.HidePassword -> {
                model.passwordState.emit(PasswordAction.ShowPassword)
            }

            PasswordAction.ShowPassword -> {
                model.passwordState.emit(PasswordAction.HidePassword)
            }

            PasswordAction.ClearPassword -> {
                // Empty the password field, then reset the toggle to its default state
                model.credentialsMutable.emit(
                    model.validationEngine.updateField(
                        "password",
                        "",
                        model.credentialsFlow.value as HashMap<String, String>,
                        model.errorMessages
                    )
                )
                // Emitted only after the cleared credentials, so observers see the empty field
                // before the toggle resets.
                model.passwordState.emit(PasswordAction.ShowPassword)
            }

            else -> Unit
        }
    }

}

package com.jalrazo.calif.account.ui.login

import java.util.concurrent.CancellationException

import unnamed.isValid

/**
 * Attempt to log the user in with the provided credentials.
 *
 * @param viewModel The view model to communicate with.
 */
class LoginAttempt(private val viewModel: LoginViewModel) {

    /**
     * Attempt to login with the provided credentials.
     */
    suspend fun attempt() {
        // Validation runs on the current credentials before any network call, so an invalid form
        // never triggers login.
        val validatedCredentials = viewModel.validationEngine.validate(
            viewModel.credentialsFlow.value,
            viewModel.errorMessages
        )
        // The validated result is emitted before the validity check, so field errors reach the UI
        // even when we return early.
        viewModel.credentialsEmitter.emit(validatedCredentials)
        if (!validatedCredentials.isValid()) {
            return
        }
        try {
            viewModel.fingerprintState.emit(true)
            // A null clubCode throws here and is reported through handleLoginError like any other
            // login failure.
            val response = viewModel.loginUseCase.login(
                viewModel.clubCode!!,
                viewModel.usernameText,
                viewModel.passwordText
            )
            val isFingerprintLoginChecked = viewModel.isFingerprintLoginChecked
            viewModel.onAccountSettings(response, isFingerprintLoginChecked)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine actually stops instead of being shown as a
            // login error.
            throw e
        } catch (e: Exception) {
            viewModel.handleLoginError(e)
        } finally {
            // Runs on success, failure and cancellation alike, so fingerprintState never stays
            // true.
            viewModel.fingerprintState.emit(false)
        }
    }
}

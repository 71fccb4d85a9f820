package com.jalrazo.calif.account.ui.login

/**
 * Usable as a plain (LoginEvent) -> Unit callback; each event goes straight to receiver.onEvent.
 */
class LoginEventDispatcher(
    private val receiver: LoginViewModel,
) : (LoginEvent) -> Unit {
    private fun dispatch(event: LoginEvent) = receiver.onEvent(event)
    override fun invoke(event: LoginEvent) = dispatch(event)
}

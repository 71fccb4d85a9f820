package com.jalrazo.calif.account.ui.login

/**
 * Passes every event straight to viewModel.onEvent. Equality follows the view model.
 */
internal class OnEventReference(private val viewModel: LoginViewModel) : (LoginEvent) -> Unit {
    override fun invoke(p0: LoginEvent) {
        viewModel.onEvent(p0)
    }

    // References to the same view model are equal, so remembered callbacks stay valid.
    override fun equals(other: Any?): Boolean {
        return other is OnEventReference && other.viewModel == viewModel
    }

    override fun hashCode(): Int {
        return viewModel.hashCode()
    }
}

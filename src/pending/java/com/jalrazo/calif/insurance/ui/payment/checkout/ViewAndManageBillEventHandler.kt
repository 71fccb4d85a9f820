package com.jalrazo.calif.insurance.ui.payment.checkout

// Forwards every event to the view model's onEvent.
internal fun viewAndManageBillEventHandler(
    viewModel: ViewAndManageBillViewModel
): (ViewAndManageBillEvent) -> Unit = viewModel::onEvent

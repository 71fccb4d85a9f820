package com.jalrazo.calif.insurance.ui.membership.mycards

/**
 * Forwards every event to [MyCardsViewModel.onEvent].
 */
fun ViewModelOnEventReference(viewModel: MyCardsViewModel): (MyCardsEvent) -> Unit =
    viewModel::onEvent

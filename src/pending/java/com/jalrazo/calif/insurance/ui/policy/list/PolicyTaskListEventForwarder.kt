package com.jalrazo.calif.insurance.ui.policy.list

/**
 * Forwards each event to [PolicyTaskListViewModel.onEvent].
 */
class PolicyTaskListEventForwarder(viewModel : PolicyTaskListViewModel) : (PolicyTaskListEvent) -> Unit by viewModel::onEvent

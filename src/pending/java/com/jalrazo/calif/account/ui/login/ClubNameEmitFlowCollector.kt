package com.jalrazo.calif.account.ui.login

import kotlinx.coroutines.flow.FlowCollector

class ClubNameEmitFlowCollector(
    private val collector: FlowCollector<String>,
    private val viewModel: LoginViewModel,
) : FlowCollector<String> {

    /**
     * Clubs get separate entries, e.g. club code 004 is stored under CLUB_NAME_004.
     */
    override suspend fun emit(value: String) {
        // Cache the club name per club code before passing it on
        viewModel.appPreferences.putString(
            String.format("CLUB_NAME_%s", viewModel.clubCode),
            value
        )
        // Downstream receives the value only after it is stored.
        collector.emit(value)
    }

}

/*
 * Wraps a string flow so that each club name it emits is first saved in preferences under the
 * current club code, then forwarded downstream.
 */
package com.jalrazo.calif.account.ui.login

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ClubNameFlow(
    private val source: Flow<String>,
    private val viewModel: LoginViewModel,
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(
            ClubNameEmitFlowCollector(
                collector,
                viewModel
            )
        )
    }

}

/*
 * Adds the given code to the wallet through the model's save use case, records the click, and
 * passes the returned save URI to the event's callback.
 */
package com.jalrazo.calif.insurance.ui.policy.list

import java.util.concurrent.CancellationException

/**
 * Handles the add to passbook action of PolicyTaskListViewModel.
 */
class AddToPassbookLambda(
    private val model: PolicyTaskListViewModel,
    private val code: String,
    private val event: PolicyEvent
) {
    suspend operator fun invoke(
    ) {
        try {
            with(model.googleWalletSavePoiUseCase) { 
                val saveUri = addToWallet(code)
                model.trackCtaClick("auto insurance add to passbook")
                (event as PolicyEvent.AddToGoogleWallet).onSaveUri.invoke(saveUri)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the generic handler, so a cancelled coroutine is not
            // tracked as an API failure.
            throw e
        } catch (e: Exception) {
            model.trackError("failure to add to passbook api failure")
            throw e
        }
    }
}

/*
 * Loads the wallet cards and returns the first proof-of-insurance card, or null when the flag is
 * off, no such card exists or loading fails.
 */
package com.jalrazo.calif.insurance.ui.policy.list

import java.util.concurrent.CancellationException
import unnamed.CardItem
import unnamed.InsuranceCard
import unnamed.Logger

/**
 * Fetch the proof of insurance card, if the feature is enabled.
 */
internal suspend fun PolicyTaskListViewModel.fetchProofOfInsurance(): InsuranceCard? {
    return try {
        // The flag is checked before any cards are loaded.
        if (!isInsurance3Enabled.value) return null
        val cardsList = myWalletUseCase.loadCards()
        cardsList.find { it.type == CardItem.Type.PROOF_OF_INSURANCE } as InsuranceCard?
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        Logger.logError(e)
        null
    }
}

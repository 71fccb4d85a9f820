package com.jalrazo.calif.insurance.ui.policy.list

import java.util.concurrent.CancellationException
import unnamed.Logger
import unnamed.PolicyDetails

/**
 * Fetch the policy details, logging and returning null on failure.
 */
internal suspend fun PolicyTaskListViewModel.fetchPolicyDetails(): PolicyDetails? {
    return try {
        fetchAutoQuestionnaire()
    } catch (e: Exception) {
        // Cancellation must propagate. Other failures are logged and become null.
        if (e is CancellationException) throw e
        Logger.logError(e)
        null
    }
}

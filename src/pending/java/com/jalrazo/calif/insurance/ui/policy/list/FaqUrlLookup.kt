package com.jalrazo.calif.insurance.ui.policy.list

import unnamed.CardModel
import unnamed.Result2

/**
 * Find the FAQ entries for the active policy type: the first group holding an entry whose url mentions the policy type.
 */
internal suspend fun PolicyTaskListViewModel.lookupFaqUrl() {
    val policyType = policyItem?.policyType?.value
    // A missing policy type emits null rather than keeping the earlier list.
    if (policyType == null) {
        autoPayState.emit(null)
        return
    }
    // Case is ignored. The first group with any card whose imageUrl contains the policy type wins.
    // A failed result emits null.
    val answer = when (val result = aemContentUseCase.fetchEndpointInfo("InsuranceFaqUrl", null)) {
        is Result2.Success -> (result.value as Map<*, *>?)?.values?.firstOrNull { list ->
            (list as List<*>).any { item ->
                (item as CardModel).imageUrl?.contains(policyType, true) ?: false
            }
        }
        else -> null
    }
    autoPayState.emit(answer as List<*>?)
}

/*
 * Maps the active policy's type to an FAQ section tag, fetches the FAQ content and emits to
 * enrollState only the entries of the "FAQ" group that carry that tag.
 */
package com.jalrazo.calif.insurance.ui.policy.list

import unnamed.PolicyType

/**
 * Get the FAQ entries that match the policy type.
 */
internal suspend fun PolicyTaskListViewModel.lookupFaqByPolicyType() {
    val policyType = policyItem?.policyType?.value
    // No policy type emits null without fetching anything.
    if (policyType == null) {
        enrollState.emit(null)
        return
    }
    val response = faqContentUseCase.fetchAemInfos(
        "InsuranceFaqURLV2",
        mapOf("sectionThree" to "FAQ")
    )
    val mappedFaqTag = when (policyType) {
        PolicyType.AUTO.value -> "auto faq"
        PolicyType.HOME.value -> "home faq"
        PolicyType.WATERCRAFT.value -> "boat faq"
        PolicyType.UMBRELLA.value -> "pup faq"
        else -> null
    }
    // Unmapped types and a missing "FAQ" group both emit an empty list, not null.
    val filteredCards = if (mappedFaqTag == null) {
        emptyList()
    } else {
        response.groups["FAQ"]?.filter { model -> model.itemSection == mappedFaqTag } ?: emptyList()
    }
    enrollState.emit(filteredCards)
}

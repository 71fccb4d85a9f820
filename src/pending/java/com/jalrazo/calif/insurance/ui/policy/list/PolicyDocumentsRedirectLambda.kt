/*
 * Tracks a redirect page view, then emits the model's cached auto policy card if there is one;
 * otherwise it fetches the documents section, caches its first card and emits it.
 */
package com.jalrazo.calif.insurance.ui.policy.list

import unnamed.CardModel
import unnamed.RedirectScope
import unnamed.Result2

/**
 * Handles the policy documents redirect of PolicyTaskListViewModel.
 */
class PolicyDocumentsRedirectLambda(
    private val model: PolicyTaskListViewModel,
    private val scope: RedirectScope
) {
    suspend operator fun invoke(
    ) {
        model.trackPageView("${model.getPageName()}:policy docs redirect")

        val card = model.getAutoPolicy()
        // A cached card skips the content fetch entirely.
        if (card != null) {
            model.getPolicyItemState().emit(card)
            // not returning a value, just breaking out
            return
        }

        // A non-success result, a missing sectionOne key or an empty list all end in the thrown
        // exception below.
        val result = model.aemContentUseCase.fetchEndpointInfo(
            section = "PolicyDocumentsRedirectMessagingURL",
            params = null
        )

        // Process the response
        val aemDocsCard = ((result as? Result2.Success<*>)?.value as Map<*, *>?)?.get("sectionOne")
            ?.let { it as List<*> }
            ?.firstOrNull() as CardModel?
            ?: throw Exception("Unable to retrieve Policy Documents from AEM")
        // Caching here makes later calls take the early return.
        model.setAutoPolicy(aemDocsCard)
        model.getPolicyItemState().emit(model.getAutoPolicy())
    }
}

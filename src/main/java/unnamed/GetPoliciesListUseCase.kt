package unnamed

import javax.inject.Inject

/**
 * The member's insurance policies, as the home cards list them, and whether the member sees the
 * alternate insurance experience.
 */
class GetPoliciesListUseCase @Inject constructor(
    private val homeCardsRepository: HomeCardsRepository,
) {
    suspend operator fun invoke(): PoliciesList = getPoliciesList()

    suspend fun fetchPolicies(): PoliciesList = getPoliciesList()

    suspend fun getPoliciesList(): PoliciesList = homeCardsRepository.fetchHomeCards().let {
        PoliciesList(it.policyItems, it.insurance?.isAlternateInsuranceExperience == true)
    }

    data class PoliciesList(val data: List<PolicyItem>, val isAlternate: Boolean) {
        val items: List<PolicyItem> get() = data
    }
}

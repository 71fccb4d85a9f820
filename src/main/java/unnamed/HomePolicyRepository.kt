/*
 * Fetches a home policy: builds the endpoint URL, calls the service, backfills a missing policy
 * number and maps the response to the domain model.
 */
package unnamed

import com.common.app.data.remote.dto.policy.HomePolicyDto
import javax.inject.Inject

class HomePolicyRepository @Inject constructor(

    private val homePolicyMapper: HomePolicyMapper,
    private val homePolicyService: HomePolicyService,
    private val getApiUrlUseCase: ApiUrlProvider

    ) {

    suspend fun fetchHomePolicy(policyNumber: String): HomePolicy {
        val v1InsuranceMapOfHomePolicyDetails = getApiUrlUseCase.buildUrl("v1/insurance/home-policy-details")
        val homePolicyDto: HomePolicyDto = homePolicyService.getHomePolicy(v1InsuranceMapOfHomePolicyDetails, policyNumber)
        // A null or empty number in the response takes the requested number before mapping.
        if (homePolicyDto.policyNumber.isNullOrEmpty()) {
            homePolicyDto.policyNumber = policyNumber
        }
        return homePolicyMapper.map(homePolicyDto)
    }

}

/*
 * Loads insurance claims from the service at the claims API path, maps them and keeps only the
 * open ones.
 */
package unnamed

import javax.inject.Inject

class InsuranceClaimsRepository @Inject constructor(
    private val insuranceClaimsService: InsuranceClaimsService,
    private val insuranceClaimsMapper: InsuranceClaimsMapper,
    private val getApiUrlUseCase: ApiUrlProvider
) {
    companion object {
        private const val CLAIMS_PATH = "v1/insurance/claims"
    }

    suspend fun fetchOpenClaims(): List<ClaimInfo> {
        return insuranceClaimsMapper
            .map(
                insuranceClaimsService
                    .fetchClaims(getApiUrlUseCase.buildUrl(CLAIMS_PATH))
            )
            .filter {
                // The status match ignores case, so "Open" or "OPEN" pass and every other status
                // is dropped.
                it.claimStatus.lowercase() == "open"
            }
    }
}

package unnamed

import java.util.concurrent.CancellationException
import javax.inject.Inject

/**
 * Tells whether any insurance policy has an open claim. When the request
 * fails, the error is logged and true is assumed.
 */
class InsuranceClaimsRepository2 @Inject constructor(
    private val insuranceClaimsService: InsuranceClaimsService,
    private val getApiUrlUseCase: ApiUrlProvider,
) {

    suspend fun hasActivePolicies(): Boolean {
        return try {
            insuranceClaimsService.fetchClaims(
                getApiUrlUseCase.buildUrl("v1/insurance/claims")
            ).policies.any { it.hasOpenClaim }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not reported as a failed request.
            throw e
        } catch (e: Exception) {
            Logger.logException(e)
            // A failed request counts as an open claim.
            true
        }
    }
}

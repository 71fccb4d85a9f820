/*
 * Fetches an auto policy by its number from the policy service and maps the response into the
 * domain AutoPolicy. The request URL is built from a fixed relative path, and each driver is
 * rebuilt from its id, names, relationship and discounts.
 */
package unnamed

import com.common.app.data.remote.dto.policy.AutoPolicyDto
import javax.inject.Inject

/** Loads an auto policy with its drivers, vehicles and discounts from the policy service. */
class GetAutoPolicyUseCase @Inject constructor(
    private val policyApi: PolicyApi,
    private val getApiUrlUseCase: ApiUrlProvider,
    private val vehicleMapper: VehicleMapper,
) {

    suspend fun execute(policyNumber: String): AutoPolicy {
        val dto = policyApi.getAutoPolicy(getApiUrlUseCase.buildUrl(AUTO_POLICY_DETAILS_PATH), policyNumber)
        return map(dto, policyNumber)
    }

    suspend operator fun invoke(policyNumber: String): AutoPolicy = execute(policyNumber)

    /**
     * When the response has no policy number, the requested number is used instead; a null vehicle
     * list stays null and does not become empty.
     */
    private fun map(dto: AutoPolicyDto, policyNumber: String) = AutoPolicy(
        drivers = dto.drivers.map { Driver(it.driverId, it.firstName, it.lastName, it.relationship, it.discounts) },
        effectiveDate = dto.effectiveDate,
        expirationDate = dto.expirationDate,
        multiPolicyDiscounts = dto.multiPolicyDiscounts,
        otherDiscounts = dto.otherDiscounts,
        policyNumber = dto.policyNumber ?: policyNumber,
        vehicles = dto.vehicles?.map(vehicleMapper::map),
        dividend = dto.dividend,
    )

    companion object {
        const val AUTO_POLICY_DETAILS_PATH = "v1/insurance/auto-policy-details"
    }
}

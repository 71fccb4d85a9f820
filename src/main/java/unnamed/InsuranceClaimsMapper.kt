package unnamed

import com.common.app.data.remote.dto.InsuranceClaimsResponseDto
import javax.inject.Inject

/** Flattens the claims response into one ClaimInfo per claim, each carrying its policy's number. */
class InsuranceClaimsMapper @Inject constructor() {

    /**
     * Null policies or null claims count as empty, and claims keep their order policy by policy.
     * For example, policies A with two claims and B with none give two ClaimInfos, both carrying
     * A's number.
     */
    fun map(response: InsuranceClaimsResponseDto): List<ClaimInfo> =
        response.policies.orEmpty().flatMap { policy ->
            policy.claims.orEmpty().map { claim ->
                ClaimInfo(
                    policyNumber = policy.policyNumber,
                    claimId = claim.claimId,
                    lossName = claim.lossName,
                    reportedDate = claim.reportedDate,
                    lossType = claim.lossType,
                    claimStatus = claim.claimStatus,
                )
            }
        }
}

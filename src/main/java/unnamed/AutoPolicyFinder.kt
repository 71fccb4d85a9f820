package unnamed

import javax.inject.Inject

class AutoPolicyFinder @Inject constructor(private val getAutoPolicyUseCase: GetAutoPolicyUseCase) {

    /**
     * Finds and retrieves policy details for a given auto policy number and version.
     *
     * This function fetches vehicle information associated with the `autoPolicyNumber`
     * and searches for a policy corresponding to the given `policyVersion`.
     *
     * @param autoPolicyNumber The unique identifier for the auto policy.
     * @param policyVersion The version of the policy being searched.
     * @return The matching `PolicyDetail` if found, otherwise `null`.
     */
    suspend fun findMatchingPolicy(autoPolicyNumber: String, policyVersion: String): PolicyDetail? =
        getAutoPolicyUseCase.invoke(autoPolicyNumber)
            .vehicles
            .orEmpty()
            .find { it?.vehicleId == policyVersion }
}

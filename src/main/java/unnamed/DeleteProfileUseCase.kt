/*
 * Deletes the profile by resolving the "DeleteProfileURL" endpoint and sending its URL to the
 * delete service, throwing when the lookup returns null.
 */
package unnamed

import com.common.app.domain.model.Endpoint
import javax.inject.Inject

class DeleteProfileUseCase @Inject constructor(
    private val deleteProfileService: DeleteProfileService,
    private val getEndpointUseCase: GetEndpointUseCase
) {

    suspend fun deleteProfile() {
        val endpoint: Endpoint = getEndpointUseCase.getEndpoint("DeleteProfileURL", true)
            ?: throw Exception("delete profile endpoint does not exist")
        deleteProfileService.deleteProfile(endpoint.endPointUrl)
    }
}

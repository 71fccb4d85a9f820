/*
 * Converts a list of endpoint DTOs into domain Endpoint objects, copying each field one to one. It
 * then returns them in a map keyed by each endpoint's type string.
 */
package unnamed

import com.common.app.data.remote.dto.navigation.EndpointDto
import com.common.app.domain.model.Endpoint
import javax.inject.Inject

class EndpointMapper @Inject constructor() {

    fun fromDtos(endPoints: List<EndpointDto>): Map<String, Endpoint> {
        return endPoints
            .map {
                Endpoint(
                    type = it.type,
                    description = it.description,
                    endPointUrl = it.endPointUrl,
                    isWebView = it.isWebView,
                    isActive = it.isActive,
                    isProtectedContent = it.isProtectedContent
                )
            }.indexByKey()
    }

    private fun List<Endpoint>.indexByKey(): Map<String, Endpoint> {
        // If two endpoints share a type, associateBy keeps the later one in list order.
        return this.associateBy { it.type }
    }

}

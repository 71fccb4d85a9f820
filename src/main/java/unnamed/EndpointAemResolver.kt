package unnamed

import javax.inject.Inject

class EndpointAemResolver @Inject constructor(
    private val getEndpointUseCase: GetEndpointUseCase,
    private val aemInfosWrapperMapper: AemInfoGroupMapper,
    private val aemCardContentService: AemContentApi
) {

    suspend fun fetchAemInfos(
        endpointKeyName: String,
        translationMap: Map<String, String>
    ): AemInfoGroups {
        val targetEndpoint = getEndpointUseCase.getEndpoint(endpointKeyName, true)
        val targetEndpointUrl = targetEndpoint?.endPointUrl
        // A missing endpoint or URL skips the network call.
        val aemCardContent = targetEndpointUrl?.let {
            aemCardContentService.fetchAemFaqContent(
                it
            )
        }
        // Any null along the way yields an empty AemInfoGroups, so callers never receive null.
        val inputData = aemCardContent?.let {
            aemInfosWrapperMapper.mapAemGroups(
                it,
                translationMap
            )
        } ?: AemInfoGroups(mapOf())
        return inputData
    }

    companion object
}

/*
 * Looks up an endpoint by id, fetches card content from its URL and maps it with the optional
 * config into a map of card lists inside Result2.Success. A missing endpoint or URL yields an
 * empty map instead of an error. Any exception becomes Result2.Error, and it is logged first
 * unless it is a cancellation.
 */
package unnamed

import java.util.concurrent.CancellationException
import javax.inject.Inject

class AemInfosLoader @Inject constructor(
    private val getEndpointUseCase: GetEndpointUseCase,
    private val aemInfosWrapperMapper: AemInfoGroupMapper,
    private val aemCardContentService: AemContentApi
) {
    suspend fun fetchEndpointInfo(
        endpointId: String,
        aemConfig: Map<String, String>?
    ): Result2 {
        return try {
            val endPointUrl = getEndpointUseCase.execute(
                endpointId,
                true
            )?.endPointUrl

            if (endPointUrl != null) {
                val fetchAemCardContent = aemCardContentService.fetchAemCardContent(endPointUrl)
                val resultMapped = aemInfosWrapperMapper.mapAemInfo(
                    fetchAemCardContent,
                    aemConfig
                )
                return Result2.Success(resultMapped)
            } else {
                Result2.Success(mapOf<String, List<CardModel>>())
            }
        } catch (e: Exception) {
            // Cancellation is also returned as an error, just without logging.
            if (e !is CancellationException) {
                Logger.instance.logError(e)
                Result2.Error(e)
            } else Result2.Error(e)
        }
    }

    companion object
}

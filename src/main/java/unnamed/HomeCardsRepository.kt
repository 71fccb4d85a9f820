/*
 * Builds the home cards URL, fetches the cards from the service and maps the response into screen
 * information.
 */
package unnamed

import javax.inject.Inject
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class HomeCardsRepository @Inject constructor(
    private val homeCardsMapper: HomeCardsMapper,
    private val getHomeCardsUrlUseCase: HomeCardsUrlProvider,
    private val awsHomeCardsService: AwsHomeCardsService
) {
    /**
     * Shared by all instances through the companion, so concurrent fetches run one at a time
     * across every instance.
     */
    companion object { private val mutex = Mutex() }

   suspend fun fetchHomeCards(): HomeScreenInformation {
        return mutex.withLock {
            val homeCardsUrl = getHomeCardsUrlUseCase.buildHomeCardsUrl()
            awsHomeCardsService
                .getHomeCards(url = homeCardsUrl)
                .run {
                    homeCardsMapper.map(this)
                }
        }
    }
}

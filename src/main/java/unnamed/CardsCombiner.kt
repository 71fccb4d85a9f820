/*
 * Fetches two card sources concurrently and merges them with the mapper; isPoiDisplay reloads and
 * searches the merged list on every call.
 */
package unnamed

import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class CardsCombiner @Inject constructor(
    private val myCardsMapper: MyCardsMapper,
    private val getHomeCardsUseCase: HomeCardsRepository,
    private val getMyCardsUseCase: GetMyCardsUseCase,
) {

    suspend fun loadCards() = coroutineScope {
        // Both async calls run as children of coroutineScope, so if either fails the other is
        // cancelled and loadCards throws.
        val myCardsDeferred = async { getMyCardsUseCase.execute() }
        val pegaCardsDeferred =
            async { getHomeCardsUseCase.fetchHomeCards() }
        myCardsMapper.map(myCardsDeferred.await(), pegaCardsDeferred.await())
    }

    /** Whether the member's cards hold a card of [type] for [policyNumber]. */
    suspend fun isPoiDisplay(type: CardType, policyNumber: String?): Boolean =
        loadCards().any { it.type == type.cardItemType && (it as? InsuranceCard)?.policyNumber == policyNumber }
}

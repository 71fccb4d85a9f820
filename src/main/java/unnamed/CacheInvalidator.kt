/*
 * Removes entries from the OkHttp response cache, either every entry or only those whose URL
 * contains a fragment tied to one of the requested cache types. urlsForCacheType maps each type to
 * its fragments, some fixed and some built by the injected providers. evict walks the cache's URL
 * iterator and removes each match.
 */
package unnamed

import javax.inject.Inject
import okhttp3.Cache

class CacheInvalidator @Inject constructor(private val cache: Cache,
                                           private val homeCardsUrlUseCase: HomeCardsUrlProvider,
                                           private val myCardsUrlUseCase: MyCardsUrlUseCase,
                                           private val membershipDetailsUrlUseCase: MembershipUrlProvider) {

    /**
     * A provider that throws adds no fragment, so the MEMBERSHIP set can end up empty and then
     * matches nothing.
     */
    fun urlsForCacheType(cacheType: CacheType): Set<String> = when (cacheType) {
        CacheType.HOME_CARDS -> listOfNotNull(
            try {
                homeCardsUrlUseCase.buildHomeCardsUrl()
            } catch (_: Exception) {
                null
            },
            "v1/product-payment",
            "v1/promos-and-discounts",
        ).toSet()

        CacheType.CLAIMS -> setOf("v1/insurance/claims")

        CacheType.MEMBERSHIP -> listOfNotNull(
            try {
                myCardsUrlUseCase.buildMyCardsUrl()
            } catch (_: Exception) {
                null
            },
            try {
                membershipDetailsUrlUseCase.buildMembershipUrl()
            } catch (_: Exception) {
                null
            },
        ).toSet()
    }

    operator fun invoke(cacheTypes: List<CacheType>? = null) = evict(cacheTypes)

    fun evict(cacheTypes: List<CacheType>? = null) {
        // A null list and an empty list both clear the whole cache, not nothing.
        if (cacheTypes.isNullOrEmpty()) {
            Logger.info("evict all from cache")
            cache.evictAll()
        } else {
            val iterator = cache.urls()

            while (iterator.hasNext()) {
                val url = iterator.next()
                // Fragments are rebuilt for each URL and type. The break stops a second remove of
                // the same entry, which the iterator would reject.
                for (type in cacheTypes) {
                    if (urlsForCacheType(type).any { url.contains(it, ignoreCase = true) }) {
                        Logger.info("$url removed from cache")
                        iterator.remove()
                        break
                    }
                }
            }
        }
    }
}

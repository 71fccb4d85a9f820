/*
 * Builds the home screen card list by starting several content requests in parallel in one
 * coroutine scope and awaiting them all. The three promo cards go through loadSectionOne, which
 * maps the first card of "sectionOne" to an offer. Each offer's priority comes from a
 * configuration string, with a fixed default when that string is missing. Featured discounts come
 * from their own use case, and the awareness carousel is requested only when a feature flag is on.
 * Absent or failed cards are left out, and AEM failures set one shared flag that produces a single
 * error event.
 */
package unnamed

import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class HomeCardsLoader @Inject constructor(
    private val getAemContentUseCase: AemInfosLoader,
    private val analyticsHelper: AnalyticsTracker,
    private val getFeaturedDiscountsHomeCardsUseCase: FeaturedDiscountsUseCase,
    private val getGenericValueUseCase: DebugClubSettings,
    private val getFeatureFlagUseCase: FeatureFlagManager,
    private val awarenessCarouselCardMapper: RawTimeAnalyzer
) {

    suspend fun loadHomeCards() = coroutineScope {
        // Set by any AEM request that fails; reported once after all cards are loaded
        var hasError = false

        // A success with no card also gives null, so the card is dropped without setting hasError.
        val smallPromoDef = async {
            when (val result = loadSectionOne("PromoContentURL") { it.toSmallPromo() }) {
                is Result2.Success -> result.value as BaseOffer?
                else -> {
                    hasError = true
                    null
                }
            }
        }

        val largePromoDef = async {
            when (val result = loadSectionOne("HomescreenLargePromoURL") { it.toLargePromo() }) {
                is Result2.Success -> result.value as BaseOffer?
                else -> {
                    hasError = true
                    null
                }
            }
        }

        val creditCardOfferDef = async {
            when (val result = loadSectionOne("VisaAwarenessCardURL") { it.toCreditCardOffer() }) {
                is Result2.Success -> result.value as BaseOffer?
                else -> {
                    hasError = true
                    null
                }
            }
        }

        val featuredDiscountsDef = async {
            // CancellationException is rethrown so the scope can still cancel. Other exceptions
            // are logged, and the card is left out without setting hasError.
            try {
                getFeaturedDiscountsHomeCardsUseCase.execute()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Logger.instance.logException(e)
                null
            }
        }

        val awarenessCarouselDef = async {
            // With the flag off, no request is made and the carousel is absent.
            if (getFeatureFlagUseCase.isFeatureEnabled("Home 3.0"))
                when (val result = getAemContentUseCase.fetchEndpointInfo("AwarenessCardsUrl", null)) {
                    is Result2.Success -> (result.value as Map<String, List<CardModel>>)["sectionOne"]?.let {
                        AwarenessCarousel(
                            backgroundUrl = it.firstOrNull()?.imageUrl,
                            cards = awarenessCarouselCardMapper.map(it),
                            priority = getGenericValueUseCase.getString(
                                "homescreenPriorityAwarenessCarousel", null
                            )?.toDoubleOrNull() ?: 75.0
                        )
                    }
                    else -> {
                        hasError = true
                        null
                    }
                }
            else null
        }

        // All results are awaited before hasError is checked, so every failure is already
        // recorded. The output order is small promo, large promo, credit card, discounts, then
        // carousel.
        listOfNotNull(
            smallPromoDef.await(),
            largePromoDef.await(),
            creditCardOfferDef.await(),
            featuredDiscountsDef.await(),
            awarenessCarouselDef.await()
        ).also {
            if (hasError) analyticsHelper.trackErrorEvent(
                ErrorEvent("homepage", "unable to load AEM content")
            )
        }
    }

    // Maps the first card of the "sectionOne" content; failures are passed on as errors
    private suspend fun loadSectionOne(
        key: String, mapper: (CardModel) -> BaseOffer
    ) = when (val result = getAemContentUseCase.fetchEndpointInfo(key, null)) {
        is Result2.Success -> Result2.Success((result.value as Map<String, List<CardModel>>)["sectionOne"]?.firstOrNull()?.let(mapper))
        else -> result as? Result2.Error ?: Result2.Error(null)
    }

    private fun CardModel.toSmallPromo(): BaseOffer {
        // A setting of "12.5" gives priority 12.5, while a missing or unparsable one gives 39.3.
        val priority = getGenericValueUseCase.getString("homescreenPrioritySmallPromo", null)?.toDoubleOrNull()
            ?: 39.3
        return SmallPromoOffer(this, priority)
    }

    private fun CardModel.toLargePromo(): BaseOffer {
        val priority = getGenericValueUseCase.getString("homescreenPriorityLargePromo", null)?.toDoubleOrNull()
            ?: 39.2
        return CardLinkingOffer(this, priority)
    }

    private fun CardModel.toCreditCardOffer(): BaseOffer {
        val priority = getGenericValueUseCase.getString("homescreenPriorityCreditCardOffer", null)?.toDoubleOrNull()
            ?: 43.5
        return CmsCardModel(this, priority)
    }
}

package unnamed

// The home screen's content cards as HomeCardsLoader builds them from the club's content pages:
// each promo holds the content card it was made from and its priority (a club setting).

/** A home card made from one content card. */
abstract class BaseOffer(val cardModel: CardModel, priority: Double) : Measurement(priority) {
    override val title2: String
        get() = cardModel.title

    override val subtitle: String
        get() = cardModel.description
}

/** The small promo (PromoContentURL's first card). */
class SmallPromoOffer(cardModel: CardModel, priority: Double) : BaseOffer(cardModel, priority)

/** The large promo (HomescreenLargePromoURL's first card). */
class CardLinkingOffer(cardModel: CardModel, priority: Double) : BaseOffer(cardModel, priority)

/** The credit card offer (VisaAwarenessCardURL's first card). */
class CmsCardModel(cardModel: CardModel, priority: Double) : BaseOffer(cardModel, priority)

/** The awareness carousel of Home 3.0: the cards of AwarenessCardsUrl over the first card's image. */
class AwarenessCarousel(
    val backgroundUrl: String?,
    val cards: List<CarouselItemModel>,
    priority: Double,
) : CarouselTrackingBase(carouselItems = cards, trayName = "awareness", position = priority) {
    override val title2: String
        get() = "awareness carousel"

    override val subtitle: String
        get() = cards.joinToString { it.getTitle2().orEmpty() }
}

/** Turns the awareness content cards into the carousel's items, in their order. */
class RawTimeAnalyzer @javax.inject.Inject constructor() {
    fun map(cards: List<CardModel>): List<CarouselItemModel> = cards.mapIndexed { index, card ->
        object : CarouselItemModel {
            override fun getTitle2(): String = card.title
            override fun getLevel(): Int = index
        }
    }
}

/** An offer of the home's featured discounts, under its carousel's title. */
data class OfferCard(val offer: DiscountOffer, val carouselTitle: String)

/** The home's featured discounts: the club's featured offers, each marked new or expiring soon by its dates. */
class FeaturedDiscounts(val cards: List<OfferCard>) : DiscountCarousel(
    carouselItems = cards.map { CategoryInfo(it.offer.offerId.toString(), it.offer.partnerName.orEmpty()) },
    position = 0.0,
) {
    override val title2: String
        get() = cards.first().carouselTitle

    override val subtitle: String
        get() = cards.joinToString { it.offer.partnerName.orEmpty() }
}

/**
 * The featured discounts of the member's club (the discount service's home screen offers, its
 * "homepage_carousel_3"), mapped by FeaturedDiscountMapper; none gives no card.
 */
class FeaturedDiscountsUseCase @javax.inject.Inject constructor(
    private val accountManagerHelper: AccountManagerHelper,
    private val discountService: DiscountApi,
    private val featuredDiscountMapper: FeaturedDiscountMapper,
) {
    suspend fun execute(): Measurement? {
        val clubCode = accountManagerHelper.currentUser()?.clubCode ?: return null
        return featuredDiscountMapper.mapFeaturedDiscounts(discountService.getHomeScreen(clubCode))
            ?.takeIf { it.isNotEmpty() }
            ?.let { FeaturedDiscounts(it) }
    }
}

/** An error of [page]: [errorMessage] says which. */
fun ErrorEvent(page: String, errorMessage: String) = AnalyticsEvent(page, page, errorMessage)

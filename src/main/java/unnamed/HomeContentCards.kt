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

/**
 * The home's featured discounts card. Its source (the home-screen featured discounts,
 * CaaHomeScreenDto's "homepage_carousel_3", mapped by FeaturedDiscountMapper into OfferCards of a
 * DiscountCarousel) is not in the build: no endpoint key names it and the mapper's DiscountOffer
 * is another shape than the built one. HomeCardsLoader logs the failure and shows no such card.
 */
class FeaturedDiscountsUseCase @javax.inject.Inject constructor() {
    fun execute(): Measurement? =
        throw UnsupportedOperationException("the home's featured discounts source is not in the build")
}

/** An error of [page]: [errorMessage] says which. */
fun ErrorEvent(page: String, errorMessage: String) = AnalyticsEvent(page, page, errorMessage)

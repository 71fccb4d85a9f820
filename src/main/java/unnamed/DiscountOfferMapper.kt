/*
 * Turns remote discount-offer DTOs into DiscountOffers models. mapOfferList sends each offer
 * through mapOffer and parses page counts leniently. mapOffer reformats dates and derives the new
 * and expiring-soon flags from today's date. It also picks a category found in the supplied map
 * and hands the first partner location to DiscountOfferLocationMapper.
 */
package unnamed

import com.common.app.data.remote.dto.discount.DiscountOfferDto
import com.common.app.data.remote.dto.discount.DiscountOfferListDto
import javax.inject.Inject

class DiscountOfferMapper @Inject constructor(
    private val locationListMapper: DiscountOfferLocationMapper,
) {

    /**
     * Page fields arrive as strings, so a null or non-numeric value such as "abc" becomes 0.
     * Position is the list index only when includePosition is true, so the first offer gets 0.
     */
    fun mapOfferList(
        dto: DiscountOfferListDto,
        categoryMap: Map<String, CategoryInfo>,
        categoryKey: String?,
        latitude: Double?,
        longitude: Double?,
        includePosition: Boolean,
    ): DiscountOffers = DiscountOffers(
        offers = dto.offers.orEmpty().mapIndexed { index, item ->
            mapOffer(
                dto = item,
                map = categoryMap,
                categoryKey = categoryKey,
                latitude = latitude,
                longitude = longitude,
                position = if (includePosition) index else null,
            )
        },
        page = dto.page?.toIntOrNull() ?: DEFAULT_VALUE,
        totalPages = dto.pages?.toIntOrNull() ?: DEFAULT_VALUE,
    )

    fun mapOffer(
        dto: DiscountOfferDto,
        map: Map<String, CategoryInfo>,
        categoryKey: String?,
        latitude: Double?,
        longitude: Double?,
        position: Int?,
    ): DiscountOffer {
        // A string shorter than ten characters gives null rather than making substring throw. A
        // longer one is cut to its first ten characters before it is reformatted.
        val formattedStartDate =
            dto.startDate?.takeIf { it.length >= 10 }?.let { date ->
                DateUtils.formatIsoToSlash(date.substring(0, 10))
            }
        val formattedEndDate =
            dto.endDate?.takeIf { it.length >= 10 }?.let { date ->
                DateUtils.formatIsoToSlash(date.substring(0, 10))
            }

        // A missing or empty start date leaves isNew false.
        val startDate =
            formattedStartDate?.takeIf { it.isNotEmpty() }?.let {
                DateUtils.parseSlashDate(it, null)
            }

        // Started no more than 10 days ago
        val isNew =
            startDate?.let {
                DateUtils.daysBetween(it, DateUtils.currentDate()) <= 10
            } ?: false

        // Ends within 10 days; only checked for offers that are not new
        val isExpiringSoon =
            !isNew &&
                formattedEndDate
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { DateUtils.parseSlashDate(it, null) }
                    ?.let {
                        // The arguments are in the opposite order to the isNew check, counting
                        // from today to the end date. Any missing piece gives false.
                        DateUtils.daysBetween(DateUtils.currentDate(), it) <= 10
                    } ?: false

        // An explicit categoryKey wins even when the map lacks it, and then categoryTitle is null.
        // Otherwise the first listed id found in the map is used, or null when none matches.
        val activeCategoryId =
            categoryKey
                ?: dto.categoryIds.orEmpty().firstOrNull { map.containsKey(it) }

        // The HTML variants of description and restrictions are preferred whenever they are
        // non-empty. showPromoCode needs both the enabled flag and a non-empty code.
        return DiscountOffer(
            partnerId = dto.partnerId,
            offerId = dto.offerId,
            partnerLogoUrl = dto.partnerLogo,
            categoryId = activeCategoryId,
            categoryTitle = activeCategoryId?.let { map[it]?.name },
            partnerName = dto.partnerName,
            title = dto.title,
            shortDescription = dto.shortDescription,
            description =
                if (dto.htmlDescription.isNullOrEmpty()) dto.description else dto.htmlDescription,
            restrictions =
                if (dto.htmlRestrictions.isNullOrEmpty()) dto.restrictions else dto.htmlRestrictions,
            offerStartDate = formattedStartDate,
            offerEndDate = formattedEndDate,
            isNew = isNew,
            isExpiringSoon = isExpiringSoon,
            partnerLocation =
                dto.partnerLocations
                    ?.firstOrNull()
                    ?.let { loc -> locationListMapper.toLocation(loc, latitude, longitude) },
            redemptionTypes =
                dto.offerRedemptionTypes
                    .orEmpty()
                    .mapNotNull { type -> CHANNEL_BY_CODE[type] },
            url = dto.offerUrl,
            buttonLabel = dto.offerButtonLabel,
            phoneNumber = dto.phoneNumber,
            distancePriority = position,
            promoCode = dto.promoCode,
            showPromoCode = dto.promoCodeEnabled && !dto.promoCode.isNullOrEmpty(),
        )
    }

    private companion object {

        const val DEFAULT_VALUE = 0

        /**
         * mapNotNull drops redemption codes outside 1 to 4 rather than failing the mapping.
         */
        val CHANNEL_BY_CODE =
            hashMapOf(
                1 to DiscountChannel.Online,
                2 to DiscountChannel.Phone,
                3 to DiscountChannel.Branch,
                4 to DiscountChannel.InStore,
            )
    }
}

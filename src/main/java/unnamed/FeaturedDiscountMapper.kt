/*
 * Turns the home screen response's featured discounts into carousel offer cards. Each entry with
 * an offer id has its start and end timestamps cut to their date part and reformatted. The result
 * is then compared with today's date to set three flags: active, new and expiring soon. Those
 * flags and a few partner fields fill a DiscountOffer, and its other constructor slots get null,
 * an empty list or false.
 */
package unnamed

import com.common.app.data.remote.dto.discount.CaaHomeScreenDto
import javax.inject.Inject
import unnamed.DateUtils as DateParser

class FeaturedDiscountMapper @Inject constructor() {

    /**
     * Returns null when the response has no featured list, and an empty list when the list is
     * empty or no entry has an offer id.
     */
    fun mapFeaturedDiscounts(dto: CaaHomeScreenDto): List<OfferCard>? {
        val featuredDiscounts = dto.featuredDiscounts ?: return null

        return featuredDiscounts
            .filter { dto -> dto.offerId != null }
            .map { dto ->
                val startDate = dto.offerStartDate
                    ?.takeIf { it.length >= 10 }
                    ?.let { DateParser.formatIsoToSlash(it.substring(0, 10)) }
                // A value shorter than ten characters becomes null. Otherwise only its first ten
                // characters, the date part of an ISO timestamp, reach formatIsoToSlash.
                val endDate = dto.offerEndDate
                    ?.takeIf { it.length >= 10 }
                    ?.let { DateParser.formatIsoToSlash(it.substring(0, 10)) }
                // Valid unless the start date is still ahead or the end date has passed
                val validDate = when {
                    // Both parse calls use !!, so a non-empty date that parseSlashDate cannot read
                    // makes the whole mapping throw. A start date only settles the result when it
                    // is ahead.
                    !startDate.isNullOrEmpty() &&
                        DateParser.daysBetween(DateParser.currentDate(), DateParser.parseSlashDate(startDate, null)!!) > 0 -> false
                    !endDate.isNullOrEmpty() ->
                        DateParser.daysBetween(DateParser.parseSlashDate(endDate, null)!!, DateParser.currentDate()) <= 0
                    else -> true
                }
                // If daysBetween(start, today) returns 4, that is within 10 and the card is new;
                // 11 is not. A missing start gives null, which == true turns into false.
                val isNew = validDate
                    && startDate?.takeIf { it.isNotEmpty() }
                        ?.let { DateParser.parseSlashDate(it, null) }
                        ?.let { DateParser.daysBetween(it, DateParser.currentDate()) <= 10 } == true
                // Only set when the offer is active and not new, so isNew and isExpiringSoon are
                // never both true.
                val expiringSoon = !isNew && validDate
                    && endDate?.takeIf { it.isNotEmpty() }
                        ?.let { DateParser.parseSlashDate(it, null) }
                        ?.let { DateParser.daysBetween(DateParser.currentDate(), it) <= 10 } == true
                OfferCard(
                    offer = DiscountOffer(
                        null,
                        offerId = dto.offerId!!,
                        partnerLogoUrl = dto.partnerImageUrl,
                        null,
                        null,
                        partnerName = dto.partnerName,
                        null,
                        shortDescription = dto.veryShortDescription,
                        description = dto.veryShortDescription,
                        null,
                        offerStartDate = startDate,
                        offerEndDate = endDate,
                        isNew = isNew,
                        isExpiringSoon = expiringSoon,
                        null,
                        emptyList(),
                        url = dto.offerUrl,
                        null,
                        null,
                        null,
                        null,
                        false,
                        isActive = validDate
                    ),
                    carouselTitle = dto.carouselTitle
                )
            }
    }

    companion object

}

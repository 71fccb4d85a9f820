/*
 * Copies discount tag data field by field between the DTO and the Realm entity, and back. toRealm
 * and fromRealm are meant to undo each other: orderBy is stored as the enum constant's name and
 * rebuilt with valueOf, and filters are stored as a Realm list that is never null. The two methods
 * share no state, so calls can be made in any order.
 */
package unnamed

import com.common.app.data.local.entity.RealmDiscountTags
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import javax.inject.Inject

/**
 * Maps DiscountTags between DTO and Realm entity models.
 */
class DiscountTagsMapper @Inject constructor() {

    /**
     * Converts DiscountTagsDto (DTO model) to RealmDiscountTags (Realm persistence model).
     */
    fun toRealm(discountTags: DiscountTagsDto): RealmDiscountTags {
        // Each field is set by hand, so a field added to the DTO must also be added here and in
        // fromRealm, or it is lost on the round trip.
        val result = RealmDiscountTags()
        
        result.partnerId = discountTags.partnerId
        result.partnerName = discountTags.partnerName
        result.offerName = discountTags.offerName
        result.offerId = discountTags.offerId
        result.categoryName = discountTags.categoryName
        result.city = discountTags.city
        result.state = discountTags.state
        result.postalCode = discountTags.postalCode
        result.flow = discountTags.flow
        // The stored name is what fromRealm passes to valueOf; if an enum constant is renamed,
        // rows saved earlier throw IllegalArgumentException when read.
        result.orderBy = discountTags.orderBy.name
        // A null filters list is stored as an empty Realm list, so null and empty look the same
        // once saved.
        result.filters = discountTags.filters?.toRealmList() ?: realmListOf()
        result.keyword = discountTags.keyword
        result.isCurrentLocation = discountTags.isCurrentLocation
        
        return result
    }

    /**
     * Converts RealmDiscountTags (Realm persistence model) to DiscountTagsDto (DTO model).
     */
    fun fromRealm(realmDiscountTags: RealmDiscountTags): DiscountTagsDto {
        // An empty stored filters list comes back as null, so a DTO saved with an empty list is
        // read back with null filters.
        return DiscountTagsDto(
            partnerId = realmDiscountTags.partnerId,
            partnerName = realmDiscountTags.partnerName,
            offerName = realmDiscountTags.offerName,
            offerId = realmDiscountTags.offerId,
            categoryName = realmDiscountTags.categoryName,
            city = realmDiscountTags.city,
            state = realmDiscountTags.state,
            postalCode = realmDiscountTags.postalCode,
            flow = realmDiscountTags.flow,
            orderBy = DiscountType.valueOf(realmDiscountTags.orderBy),
            filters = realmDiscountTags.filters.toList().takeIf { it.isNotEmpty() },
            keyword = realmDiscountTags.keyword,
            isCurrentLocation = realmDiscountTags.isCurrentLocation
        )
    }
}

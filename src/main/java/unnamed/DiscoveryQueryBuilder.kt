/*
 * Builds flat maps of "dis_"-prefixed string keys from DiscountTags. Each builder puts a
 * lowercased dis_category first, or an empty string when there is no category. Every builder
 * except categoryOnlyParams then passes its map through addLocationParams, which adds the location
 * keys. Missing merchant, offer and flow values become "none", so those keys are always present in
 * the offer and flow maps.
 */
package unnamed

import javax.inject.Inject

class DiscoveryQueryBuilder @Inject constructor() {

    /**
     * Changes the map it is given and returns that same instance. It adds city, state and zip only
     * when the tag is non-null, so absent values leave their keys out.
     */
    fun addLocationParams(
        map: HashMap<String, Any>,
        tags: DiscountTags
    ): HashMap<String, Any> {
        tags.city?.let { map["dis_searchcity"] = it.lowercase() }
        // The state is mapped through StateCodeMapper first. If the mapper returns null for a
        // given state, the !! throws a NullPointerException.
        tags.state?.let { map["dis_searchstate"] = StateCodeMapper.mapState(it)!!.lowercase() }
        tags.postalCode?.let { map["dis_searchzip"] = it.lowercase() }
        return map
    }

    /**
     * Accepts null tags and returns {"dis_category": ""} in that case, with no location keys.
     */
    fun categoryOnlyParams(tags: DiscountTags?): HashMap<String, Any> {
        return hashMapOf(
            "dis_category" to (tags?.categoryName?.lowercase() ?: ""),
        )
    }

    fun categoryParams(tags: DiscountTags): HashMap<String, Any> {
        val map: HashMap<String, Any> = hashMapOf(
            "dis_category" to (tags.categoryName?.lowercase() ?: ""),
        )
        return addLocationParams(map, tags)
    }

    /**
     * Holds the same keys as offerParams plus "flow".
     */
    fun flowParams(tags: DiscountTags): HashMap<String, Any> {
        val map: HashMap<String, Any> = hashMapOf(
            "dis_category" to (tags.categoryName?.lowercase() ?: ""),
            "dis_merchant" to (tags.partnerName?.lowercase() ?: "none"),
            "dis_merchantid" to (tags.partnerId?.toString() ?: "none"),
            "dis_offer" to (tags.offerName?.lowercase() ?: "none"),
            "dis_offerid" to (tags.offerId?.toString() ?: "none"),
            "flow" to (tags.flow?.lowercase() ?: "none")
        )
        return addLocationParams(map, tags)
    }

    fun offerParams(tags: DiscountTags): HashMap<String, Any> {
        val map: HashMap<String, Any> = hashMapOf(
            "dis_category" to (tags.categoryName?.lowercase() ?: ""),
            "dis_merchant" to (tags.partnerName?.lowercase() ?: "none"),
            "dis_merchantid" to (tags.partnerId?.toString() ?: "none"),
            "dis_offer" to (tags.offerName?.lowercase() ?: "none"),
            "dis_offerid" to (tags.offerId?.toString() ?: "none"),
        )
        return addLocationParams(map, tags)
    }

    fun searchParams(tags: DiscountTags): HashMap<String, Any> {
        // dis_filter holds a list, not a string. When filters is null it becomes listOf("none"),
        // which is why the map's value type is Any.
        var map: HashMap<String, Any> = hashMapOf(
            "dis_category" to (tags.categoryName?.lowercase() ?: ""),
            "dis_sort" to tags.orderBy.value,
            "dis_filter" to (tags.filters ?: listOf("none")),
            "dis_location" to (
                if (tags.isCurrentLocation) {
                    "current"
                } else {
                    "other"
                }
            )
        )

        tags.categoryName?.let {
            if (it.count() > 0) {
                map["dis_category"] = it.lowercase()
            }
        }
        // dis_search is added only for a non-empty keyword. For example, "Pizza" gives "pizza",
        // while "" or null leaves the key out.
        tags.keyword?.let {
            if (it.count() > 0) {
                map["dis_search"] = it.lowercase()
            }
        }

        return addLocationParams(map, tags)
    }

    companion object {}
}

package unnamed

import androidx.annotation.StringRes

/**
 * Where a discount is redeemed; the offers filter and the offer details show its label. [code] is
 * the offers service's redemption_type (DiscountOfferMapper maps 1..4 back to these).
 */
enum class DiscountChannel(val label: String, @StringRes val labelId: Int, val code: String) {
    InStore("in store", R.string.discount_channel_in_store, "4"),
    Online("online", R.string.discount_channel_online, "1"),
    Phone("by phone", R.string.discount_channel_phone, "2"),
    Branch("branch", R.string.discount_channel_branch, "3");

    /** The offer details show an offer's channels in this (declared) order and name the tapped one's button. */
    val sortOrder: Int get() = ordinal
    val buttonType: String get() = label
}

/** The search and repository name the channel DiscountRedemptionType, DiscountOfferSource and RedemptionType. */
typealias DiscountRedemptionType = DiscountChannel
typealias DiscountOfferSource = DiscountChannel
typealias RedemptionType = DiscountChannel

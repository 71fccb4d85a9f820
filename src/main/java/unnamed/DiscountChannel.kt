package unnamed

import androidx.annotation.StringRes

/** Where a discount is redeemed; the offers filter and the offer details show its label. */
enum class DiscountChannel(val label: String, @StringRes val labelId: Int) {
    InStore("in store", R.string.discount_channel_in_store),
    Online("online", R.string.discount_channel_online),
    Phone("by phone", R.string.discount_channel_phone),
    Branch("branch", R.string.discount_channel_branch),
}

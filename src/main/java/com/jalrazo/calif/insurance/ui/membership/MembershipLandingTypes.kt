package com.jalrazo.calif.insurance.ui.membership

import unnamed.MembershipItem

/** What the membership screen sends its view model: a section opened, a menu item or carousel card tapped, back. */
sealed class MembershipEvent {
    /** [target] is the section's route ("my_wallet", "view_and_manage_bill"). */
    data class Section(val target: String) : MembershipEvent()

    data class Item(val item: MembershipItem?, val carousel: Carousel? = null) : MembershipEvent()

    data object Back : MembershipEvent()

    /** A card of the "get informed" carousel: the page it opens. */
    data class Carousel(val id: String, val url: String, val isSecure: Boolean, val isNative: Boolean)
}

/** What the membership screen shows; each value is null until its first load ends. */
data class MembershipLandingState(
    val membership: unnamed.Resource<unnamed.Membership>?,
    val paymentInfo: unnamed.Resource<unnamed.PaymentInfo>?,
    val getInformedInfo: unnamed.Resource<List<*>>?,
    val menuSections: Map<MembershipLandingViewModel.MembershipSection, List<MembershipItem>>,
)

/*
 * Sealed event set for the membership screen, so a when over it can be exhaustive; most events
 * carry callbacks for the handler to invoke, and the pay and bill events also pass the
 * HostActivity.
 */
package com.jalrazo.calif.insurance.ui.membership

import unnamed.BladeItem
import unnamed.CardModel
import unnamed.HostActivity

sealed class MembershipEvent {

    data object ViewStartEvent : MembershipEvent()

    data class PayNowEvent(
        val onNativePayBill: () -> Unit,
        val activity: HostActivity,
    ) : MembershipEvent()

    data class WebViewEvent(
        val membershipBladeItem: BladeItem,
        val onWebView: (BladeItem) -> Unit,
    ) : MembershipEvent()

    data class FaqExpandedEvent(
        val question: String
    ) : MembershipEvent()

    data class ShowAllFaqsEvent(
        val onWebView: (BladeItem) -> Unit,
    ) : MembershipEvent()

    /**
     * The secondary constructors set exactly one of the item or the card and leave the other null;
     * the primary constructor still accepts both or neither.
     */
    data class NavigateToWebPageEvent(
        val membershipBladeItem: BladeItem?,
        val cardInfo: CardModel?,
        val onWebView: (BladeItem) -> Unit
    ) : MembershipEvent() {
        constructor(webViewBladeItem: BladeItem, onWebView: (BladeItem) -> Unit) :
                this(webViewBladeItem, null, onWebView)

        constructor(cardInfo: CardModel, onWebView: (BladeItem) -> Unit) :
                this(null, cardInfo, onWebView)
    }


    data class ViewAndManageBillEvent(
        val onNativeViewAndManageBill: () -> Unit,
        val activity: HostActivity,
    ) : MembershipEvent()

    data class MyCardsEvent(
        val onMyCards: (Any?, Any?) -> Unit,
    ) : MembershipEvent()
}

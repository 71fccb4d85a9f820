package com.jalrazo.calif.insurance.ui.membership.mycards

import com.common.app.domain.model.Endpoint
import unnamed.CardItem
import unnamed.HostActivity
import unnamed.InsuranceCard
import unnamed.LinkData
import unnamed.MemberContact
import unnamed.WebViewRequest

/**
 * Sealed, so a `when` over these events can be checked for exhaustiveness. Adding a subclass makes
 * any such `when` used as an expression fail to compile until it handles the new case.
 */
sealed class MyCardsEvent {
    /**
     * An event to handle Back Icon.
     *
     * @param onBack Navigates back.
     */
    data class BackEvent(
        val onBack: () -> Unit,
    ) : MyCardsEvent()

    /**
     * Unlike the navigation events, this one carries the host activity itself instead of a
     * callback.
     */
    data class RsoEvent(
        val activity: HostActivity,
    ) : MyCardsEvent()

    /**
     * An event to handle Membership Details Icon.
     *
     * @param onMembership Navigation to Membership Details.
     */
    data class MembershipDetailsEvent(
        val onMembership: () -> Unit,
    ) : MyCardsEvent()

    /**
     * An event to handle Save to Google Wallet Membership icon.
     *
     * @param onGoogleWalletMembership Saves the membership card to Google Wallet.
     */
    data class MembershipSaveToGoogleWalletEvent(
        val onGoogleWalletMembership: (String) -> Unit,
    ) : MyCardsEvent()

    /**
     * An event to handle Phone Number.
     *
     * @param phoneNumberData Number for call.
     */
    data class PhoneEvent(
        val phoneNumberData: LinkData.PhoneNumberData,
        val onPhoneNumber: (String) -> Unit,
    ) : MyCardsEvent()

    /**
     * An event to handle Phone Number.
     *
     * @param phoneNumberData Number for call.
     */
    data class PhoneEventQuestions(
        val phoneNumberData: LinkData.PhoneNumberData,
        val onPhoneNumber: (String) -> Unit,
    ) : MyCardsEvent()

    /**
     * An event to handle Phone Number.
     *
     * @param phoneNumberData Number for call.
     */
    data class PhoneEventClaims(
        val phoneNumberData: LinkData.PhoneNumberData,
        val onPhoneNumber: (String) -> Unit,
    ) : MyCardsEvent()

    /**
     * An event to handle Phone Number.
     *
     * @param memberService Number for call.
     */
    data class MemberServiceEvent(
        val memberService: MemberContact,
        val onPhoneNumber: (String) -> Unit,
    ) : MyCardsEvent()

    /**
     * An event to open the Office Depot web view.
     */
    data class OfficeDepotEvent(
        val onWebView: (WebViewRequest) -> Unit,
    ) : MyCardsEvent()

    /**
     * An event to handle Parking Spot Card viewing.
     */
    data class ParkingSpotEvent(
        val endPoint: Endpoint,
        val onWebView: (WebViewRequest) -> Unit,
    ) : MyCardsEvent()

    /**
     * An event to handle Insurance Details Icon.
     *
     * @param onInsurance Navigation to Insurance Details.
     */
    data class PolicyDetailsEvent(
        val onInsurance: () -> Unit,
    ) : MyCardsEvent()

    /**
     * An event to handle View Start.
     */
    data class ViewStartEvent(
        val activity: HostActivity,
        val selectedPolicyNumber: String?,
        val selectedCardType: CardItem.Type?,
    ) : MyCardsEvent()

    /**
     * Carries the whole insurance card rather than only a policy number, and has no callback, so
     * the handler of this event has to act on the card itself. Being a data class, two events
     * built from equal cards compare equal.
     */
    data class PoiDownloadPdf(val insuranceCard: InsuranceCard): MyCardsEvent()

    /**
     * An event to handle Save to Google Wallet Poi icon.
     *
     * @param onGoogleWalletPoi Saves the insurance card to Google Wallet.
     */
    data class PoiSaveToGoogleWalletEvent(
        val policyNumber: String,
        val onGoogleWalletPoi: (String) -> Unit,
    ) : MyCardsEvent()
}

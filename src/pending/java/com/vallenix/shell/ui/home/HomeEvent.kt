/*
 * Represents each action the home view can report as one value in a closed hierarchy. A handler
 * can therefore match them with an exhaustive when, and the compiler flags any branch missing
 * after a new subtype is added. Each subtype bundles the card or model the action concerns with
 * what the receiver needs to complete it: a HostActivity, plain callbacks such as onWebView or
 * onPhoneNumber, or both. The events hold no logic of their own. The receiver decides what to do
 * and acts through the supplied lambdas.
 */
package com.vallenix.shell.ui.home

import unnamed.AppSettingsCard
import unnamed.BaseOffer
import unnamed.BaseTile
import unnamed.BillingErrorCard
import unnamed.CardModel
import unnamed.CardWithDetails
import unnamed.CardWithoutDetails
import unnamed.CarouselCard
import unnamed.CarouselCardModel
import unnamed.CheapestGasCard
import unnamed.DiscountCarousel
import unnamed.FeedbackPromptConfig
import unnamed.FuelStation
import unnamed.HostActivity
import unnamed.LoginSuccessEvent
import unnamed.Measurement
import unnamed.OfferCard
import unnamed.OnboardCompleteEvent
import unnamed.OnboardPendingRegistration
import unnamed.PhoneCardModel
import unnamed.PointOfInterest
import unnamed.PolicyItem
import unnamed.PolicyItemRow
import unnamed.PriorityRateAppCard
import unnamed.QuestionnaireCard
import unnamed.QuickEstimateContact
import unnamed.RateAppBasicCard
import unnamed.RateAppCard
import unnamed.RateAppSurveyCard

/**
 * The subtypes are data classes that hold lambdas, so equals and hashCode compare the lambda
 * references. Two events with the same card but freshly created callbacks are therefore not equal.
 */
sealed class HomeEvent {
    /**
     * Carries the same three navigation callbacks as UbiScoreEvent, together with the activity.
     */
    data class ViewStartEvent(
        val activity: HostActivity,
        val onUbiDashboard: () -> Unit,
        val onUbiTutorial: () -> Unit,
        val onUbiPermission: () -> Unit,
    ) : HomeEvent()

    /**
     * Has no payload, so it is a single shared instance and can be matched with is or compared
     * with ==.
     */
    data object ViewStopEvent : HomeEvent()
    data class ViewAndManageMembershipEvent(val onMembership: () -> Unit) : HomeEvent()
    data object DismissCardEvent : HomeEvent()
    data object DismissAnnouncementEvent : HomeEvent()
    data class RequestSendFeedbackEvent(val onFeedback: () -> Unit) : HomeEvent()
    /**
     * Both callback parameters are typed Any?, so the compiler does not check what the handler
     * passes, and either argument may be null.
     */
    data class MyCardsEvent(val onMyCards: (Any?, Any?) -> Unit) : HomeEvent()

    /**
     * carouselCard defaults to null, so handlers must cope with its absence. Parameters after it
     * have no default, so a caller that leaves carouselCard out must name onNativePayBill and
     * activity.
     */
    data class InsurancePayBillEvent(
        val card: CardWithDetails,
        val carouselCard: CarouselCardModel? = null,
        val onNativePayBill: () -> Unit,
        val activity: HostActivity,
    ) : HomeEvent()

    data class InsuranceViewAndManageEvent(
        val card: CardWithDetails,
        val carouselCard: CarouselCardModel? = null,
        val onNativeViewAndManageBill: () -> Unit,
        val activity: HostActivity,
    ) : HomeEvent()

    data class NearbyBranchCallEvent(
        val card: PointOfInterest,
        val onPhoneNumber: (String) -> Unit,
    ) : HomeEvent()

    data class NearbyBranchDirectionsEvent(
        val card: PointOfInterest,
        val activity: HostActivity,
    ) : HomeEvent()

    data class CheapestGasDirectionsEvent(
        val card: CheapestGasCard,
        val gasStationInfo: FuelStation,
        val onMapDirections: (Any?, Any?) -> Unit,
    ) : HomeEvent()

    data class DiscountOfferEvent(
        val card: OfferCard,
        val carouselCard: DiscountCarousel,
        val onDiscountOfferDetails: (Any?) -> Unit,
    ) : HomeEvent()

    data class InsuranceBillingErrorCallEvent(
        val card: PolicyItemRow,
        val onPhoneNumber: (String) -> Unit,
    ) : HomeEvent()

    data class InsuranceQuestionnaireEvent(
        val card: QuestionnaireCard,
        val onWebView: (String) -> Unit,
    ) : HomeEvent()

    data class UbiScoreEvent(
        val card: LoginSuccessEvent,
        val activity: HostActivity,
        val onUbiDashboard: () -> Unit,
        val onUbiTutorial: () -> Unit,
        val onUbiPermission: () -> Unit,
    ) : HomeEvent()

    data class UbiCompleteEvent(
        val card: OnboardCompleteEvent,
        val activity: HostActivity,
    ) : HomeEvent()

    data class UbiActivationEvent(
        val card: OnboardPendingRegistration,
        val onNavigateToUbiWelcome: () -> Unit,
    ) : HomeEvent()

    data class KabobEvent(val card: Measurement) : HomeEvent()
    data class EnjoyAppPositiveEvent(val card: RateAppBasicCard) : HomeEvent()
    data class EnjoyAppNegativeEvent(val card: RateAppBasicCard) : HomeEvent()
    data class ThankYouPositiveEvent(val card: PriorityRateAppCard) : HomeEvent()
    /**
     * This is the only feedback event that carries a free-text String alongside the card.
     * FeedbackNegativeEvent carries the card alone.
     */
    data class FeedbackPositiveEvent(
        val card: FeedbackPromptConfig,
        val feedback: String,
    ) : HomeEvent()

    data class FeedbackNegativeEvent(val card: FeedbackPromptConfig) : HomeEvent()
    data class RsoEvent(
        val activity: HostActivity,
    ) : HomeEvent()

    data class CccEvent(
        val card: QuickEstimateContact,
        val onPhoneNumber: (String) -> Unit,
    ) : HomeEvent()

    data class CmsEvent(
        val card: BaseOffer,
        val onWebView: (String) -> Unit,
    ) : HomeEvent()

    /**
     * Exposes three separate outlets: travel, web view and phone. Unlike the bill events,
     * carouselCard here has no default, so callers must pass null explicitly when there is none.
     */
    data class AwarenessEvent(
        val card: BaseTile,
        val carouselCard: CarouselCard?,
        val onTravel: () -> Unit,
        val onWebView: (String) -> Unit,
        val onPhoneNumber: (String) -> Unit,
    ) : HomeEvent()

    data class RateAppPositiveEvent(
        val card: RateAppSurveyCard,
        val activity: HostActivity,
        val onLaunchPlayStore: () -> Unit,
    ) : HomeEvent()

    data class RateAppNegativeEvent(val card: RateAppSurveyCard) : HomeEvent()
    data class RateAppLaterEvent(val card: RateAppCard) : HomeEvent()
    data class CheapestGasSeeMoreEvent(
        val card: CheapestGasCard,
        val activity: HostActivity,
    ) : HomeEvent()

    data class UbiContactSupportEvent(
        val card: PhoneCardModel,
        val onPhoneNumber: (String) -> Unit,
    ) : HomeEvent()

    data class BillingErrorCallEvent(
        val card: BillingErrorCard,
        val onPhoneNumber: (String) -> Unit,
    ) : HomeEvent()

    data class AppSettingsEvent(
        val card: AppSettingsCard,
        val onOpenAppSettings: () -> Unit,
    ) : HomeEvent()

    /**
     * Unlike the insurance bill events, the callback comes before carouselCard here, so positional
     * calls cannot be copied between them. carouselCard defaults to null but activity does not, so
     * skipping carouselCard requires naming activity.
     */
    data class MembershipPayBillEvent(
        val card: CardWithoutDetails,
        val onNativePayBill: () -> Unit,
        val carouselCard: CarouselCardModel? = null,
        val activity: HostActivity,
    ) : HomeEvent()

    data class MembershipViewAndManageEvent(
        val card: CardWithoutDetails,
        val onNativeViewAndManageBill: () -> Unit,
        val carouselCard: CarouselCardModel? = null,
        val activity: HostActivity,
    ) : HomeEvent()

    /**
     * This is the only event keyed by a PolicyItem rather than a card. It reuses the untyped
     * two-argument callback shape of MyCardsEvent.
     */
    data class ProofOfInsuranceEvent(
        val policyItem: PolicyItem,
        val onMyCards: (Any?, Any?) -> Unit,
        val activity: HostActivity,
    ) : HomeEvent()

    /**
     * The model field is named cardInfo rather than card, so code that reads a card from each
     * event must handle this subtype separately.
     */
    data class EmergencyBannerEvent(
        val cardInfo: CardModel,
        val onWebView: (String) -> Unit,
    ) : HomeEvent()
}

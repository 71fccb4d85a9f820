/*
 * Drives the membership landing screen. When it is created, it records a screen view and launches
 * three separate loads: membership details, payment info and informed cards. Each load publishes
 * Success into its own StateFlow, or Error through its own error handler. The three flows and the
 * menu sections are combined into one MembershipLandingState for the screen. The menu sections are
 * first built with no payment info and rebuilt once payment info arrives, because the auto-pay
 * item depends on it. handleEvent turns user events into analytics tracking, cache invalidation
 * and view effects: navigation, opening a viewer, a toast or closing.
 */
package com.jalrazo.calif.insurance.ui.membership

import android.app.Application
import android.content.Context
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import com.jalrazo.calif.insurance.R
import java.util.HashMap
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.HostActivity as ActivityHost
import unnamed.AnalyticsHelper
import unnamed.BaseViewModel
import unnamed.CacheKey
import unnamed.ClubSettingsRepository as ClubSettingsManager
import unnamed.AnalyticsEvent as ErrorEvent
import unnamed.ErrorHandlers
import unnamed.GetCardsInformedWithAaaUseCase
import unnamed.MembershipDetailsRepository as GetMembershipDetailsUseCase
import unnamed.GetMembershipPaymentInfoUseCase
import unnamed.InvalidateCacheUseCase
import unnamed.Membership
import unnamed.MembershipItem
import unnamed.MembershipPaymentsFeatureProvider
import unnamed.PageInfo
import unnamed.PaymentAction
import unnamed.PaymentInfo
import unnamed.Resource
import unnamed.PageTrackingKey as ScreenView
import unnamed.MenuTrackingEvent as TrackingEvent
import unnamed.UrlHelper
import unnamed.ViewEffect
import unnamed.ViewerRequest
import unnamed.emitEffect
import unnamed.getClubSettings
import unnamed.getEndpoint
import unnamed.hasFeature
import unnamed.invoke
import unnamed.isNative
import unnamed.isSecure
import unnamed.load
import unnamed.screenView
import unnamed.title
import unnamed.track
import unnamed.trackError
import unnamed.url

/**
 * Hilt supplies every constructor dependency. The PageInfo passed to BaseViewModel names the page
 * "my account" / "my membership", the same two strings that begin every tracking and error event
 * in this class.
 */
@HiltViewModel
class MembershipLandingViewModel @Inject constructor(
    private val clubSettingsManager: ClubSettingsManager,
    private val analyticsHelper: AnalyticsHelper,
    private val getMembershipDetailsUseCase: GetMembershipDetailsUseCase,
    private val getMembershipPaymentInfoUseCase: GetMembershipPaymentInfoUseCase,
    private val getCardsInformedUseCase: GetCardsInformedWithAaaUseCase,
    private val paymentsFeatureProvider: MembershipPaymentsFeatureProvider,
    private val application: Application,
    private val invalidateCacheUseCase: InvalidateCacheUseCase
) : BaseViewModel(PageInfo("my account", "my membership")) {

    /**
     * Membership details state. It is null until the first load finishes, then Success with the
     * fetched details or Error from memberDetailsJob. membership below exposes it read-only.
     */
    val _membership = MutableStateFlow<Resource<Membership>?>(null)
    /**
     * Payment info state. Besides the screen, getPaymentInfo and the payments launcher read its
     * current value.
     */
    private val _membershipInfo = MutableStateFlow<Resource<PaymentInfo>?>(null)
    val membershipInfo: StateFlow<Resource<PaymentInfo>?> = _membershipInfo.asStateFlow()
    /**
     * Informed-card list for the carousel. Its elements are untyped because they are taken
     * straight out of the response map.
     */
    val _getInformedInfo = MutableStateFlow<Resource<List<*>>?>(null)

    /**
     * Error handler passed as the coroutine context of loadMembershipDetails. Its lambda posts the
     * throwable as Resource.Error from a new coroutine in viewModelScope. It tracks the failure at
     * once, outside that coroutine.
     */
    private val memberDetailsJob = ErrorHandlers.create("loadMemberDetail")
    { throwable ->
        viewModelScope.launch {
            _membership.emit(Resource.Error(throwable))
        }
        analyticsHelper.trackError(
            ErrorEvent(
                "my account",
                "my membership",
                "unable to load membership details",
                "membership"
            )
        )
    }

    /**
     * Same pattern, used by loadPaymentDetails. Here the error tracking runs inside the launched
     * coroutine, after the Error is emitted. _menuSections is not touched, so the billing items
     * keep their last build.
     */
    private val paymentDetailsJob = ErrorHandlers.create("loadPaymentDetail")
    { throwable ->
        viewModelScope.launch {
            _membershipInfo.emit(Resource.Error(throwable))
            analyticsHelper.trackError(
                ErrorEvent(
                    "my account",
                    "my membership",
                    "payments services unavailable",
                    "membership"
                )
            )
        }

    }

    /**
     * Handler for loadGetInformedCards. It only publishes the Error and sends no analytics event.
     */
    private val getInformedJob = ErrorHandlers.create("loadGetInformed")
    { throwable ->
        viewModelScope.launch {
            _getInformedInfo.emit(Resource.Error(throwable))
        }
    }

    /**
     * Kotlin runs init in declaration order with the property initializers. By this point the
     * three state flows and the error handlers above, which the loads write to and use, are
     * already built.
     */
    init {
        // The screen view is tracked before any load starts.
        trackScreenView()
        loadAllData()
    }

    /**
     * Read-only views of the state flows, so callers of these cannot emit into them.
     */
    val membership: StateFlow<Resource<Membership>?> = _membership.asStateFlow()
    val getInformedInfo: StateFlow<Resource<List<*>>?> = _getInformedInfo.asStateFlow()

    /**
     * Seeded with buildMenuSections(null), so until payment info loads, the billing item is
     * labelled and linked as enrolling in auto pay.
     */
    private val _menuSections = MutableStateFlow(buildMenuSections(null))
    val menuSections: StateFlow<HashMap<MembershipSection, List<MembershipItem>>> =
        _menuSections.asStateFlow()

    /** The screen's state: the membership, its bill, the carousel cards and the menu sections together. */
    val stateFlow: StateFlow<MembershipLandingState> =
        combine(membership, membershipInfo, getInformedInfo, menuSections, ::MembershipLandingState)
            .stateIn(viewModelScope, SharingStarted.Eagerly, MembershipLandingState(null, null, null, _menuSections.value))

    /**
     * The method is public, so it can be called again outside init. Each call sends one more
     * screen view.
     */
    fun trackScreenView() {
        analyticsHelper.screenView(ScreenView("my account", "my membership", "membership"))
    }

    fun isPaymentsExtendedEnabled(): Boolean {
        val settings = clubSettingsManager.getClubSettings()
        // Club settings are read on every call. Missing settings and a missing feature both give
        // false because of the == true comparison.
        return settings?.hasFeature("Payments Extended Set Home Screen") == true
    }

    /**
     * Starts the three loads without waiting for any of them. Each runs in its own coroutine with
     * its own handler, so they can finish in any order. Because viewModelScope uses a
     * SupervisorJob, one failure does not cancel the others.
     */
    fun loadAllData() {
        loadMembershipDetails()
        loadPaymentDetails()
        loadGetInformedCards()
    }

    fun loadGetInformedCards() {
        viewModelScope.launch(getInformedJob) {
            load {
                // Example: a Success whose data is a map with sectionOne = [a, b] emits
                // Success([a, b]). A Success whose map has no sectionOne key emits Success of an
                // empty list. The carousel therefore ends in Success unless the call itself
                // throws.
                val response = getCardsInformedUseCase("GetInformedURL", null)

                // Only a successful result carries the sections; anything else falls back to an empty list
                val sectionOne =
                    ((response as? Resource.Success<*>)?.data as Map<*, *>?)?.get("sectionOne") as List<*>?

                _getInformedInfo.emit(Resource.Success(sectionOne ?: emptyList<Any?>()))

            }
        }
    }

    fun loadMembershipDetails() {
        viewModelScope.launch(memberDetailsJob) {
            load {
                // The result is published unchanged as Success. A thrown failure goes to
                // memberDetailsJob instead, which emits Error.
                val details = getMembershipDetailsUseCase("my membership")
                _membership.emit(Resource.Success(details))
            }
        }
    }

    fun loadPaymentDetails() {
        viewModelScope.launch(paymentDetailsJob) {
            load {
                // The extended-payments flag is read from club settings at load time. A settings
                // change only affects the next call of this method.
                val result = getMembershipPaymentInfoUseCase(
                    isPaymentsExtendedEnabled = isPaymentsExtendedEnabled(),
                    linkRootIndicator = "my membership"
                )
                // Payment info is published before the sections are rebuilt. Between the two
                // emits, stateFlow can combine the new payment info with the old sections.
                _membershipInfo.emit(Resource.Success(result))
                // Rebuilding with the result updates the auto-pay item's tracking label and area
                // parameter. isAutoPay true gives the manage-auto-pay variant; anything else gives
                // the enroll variant.
                _menuSections.emit(buildMenuSections(result))
            }
        }
    }

    // Provides a launcher for Payments
    fun createPaymentsLauncher(): (Context) -> Unit = { context ->
        paymentsFeatureProvider.launch(
            activity = context as ActivityHost,
            name = currentMembership()?.name ?: "",
            amount = getPaymentInfo()?.amount?.value,
            handle = getPaymentInfo()?.amount?.token,
            isSaveCardEnabled = false,
            accountId = currentMembership()?.id
        )
    }

    // Retrieves payment info from the membership info
    fun getPaymentInfo(): PaymentInfo? =
        (membershipInfo.value as? Resource.Success<*>)?.data as PaymentInfo?

    // Retrieves membership details
    fun currentMembership(): Membership? =
        (membership.value as? Resource.Success<*>)?.data as Membership?

    fun handleEvent(event: MembershipEvent) {
        when (event) {
            is MembershipEvent.Section -> {
                // Section events are matched on a plain target string. Any target other than the
                // two below does nothing.
                when (event.target) {
                    "my_wallet" -> {

                        // The wallet target is tracked first, then navigation uses the target
                        // string itself as the route.
                        analyticsHelper.track(
                            TrackingEvent(
                                "my account",
                                "my membership",
                                "view digital membership card",
                                "membership"
                            )
                        )
                        emitEffect(
                            ViewEffect.Navigate(
                                route = event.target
                            )
                        )
                    }

                    "view_and_manage_bill" -> {
                        // When payments are off, nothing is invalidated or tracked. Only a toast
                        // with the payments-off string is shown.
                        if (paymentsFeatureProvider.isEnabled) {
                            // The MEMBERSHIP cache key is cleared before the tracking call and the
                            // navigation effect.
                            invalidateCacheUseCase(listOf(CacheKey.MEMBERSHIP))
                            analyticsHelper.track(
                                TrackingEvent(
                                    "my account",
                                    "my membership",
                                    "view and manage bill",
                                    "membership"
                                )
                            )
                            // The launcher lambda reads membership and payment info when it is
                            // invoked, not when it is created. It casts the given context to the
                            // host activity. If those values are not yet loaded, it passes an
                            // empty name and a null amount, token and account id.
                            emitEffect(
                                ViewEffect.Navigate(
                                    route = event.target,
                                    payments = createPaymentsLauncher()
                                )
                            )
                        } else {
                            emitEffect(
                                ViewEffect.Toast(application.getString(R.string.payments_feature_off))
                            )
                        }
                    }
                }
            }

            is MembershipEvent.Item -> {
                // Every Item event clears the MEMBERSHIP cache key first. This happens even when
                // the item has no endpoint and there is no carousel.
                invalidateCacheUseCase(listOf(CacheKey.MEMBERSHIP))
                // A menu item built with a null endpoint (club settings or the named endpoint
                // missing) skips this block and falls through to the carousel check.
                event.item?.endpoint?.let { endpoint ->
                    event.item.tracking?.let { analyticsHelper.track(it) }
                    emitEffect(
                        ViewEffect.OpenViewer(
                            ViewerRequest(
                                url = endpoint.url,
                                title = endpoint.title,
                                isSecure = endpoint.isSecure,
                                isNative = endpoint.isNative,
                                action = event.item.action,
                                isFromMembership = true
                            )
                        )
                    )
                    // Returning here means that an item with an endpoint takes priority over any
                    // carousel on the same event.
                    return
                }

                // Carousel cards are tracked by id, and the same id becomes the viewer title. No
                // payment action is passed.
                event.carousel?.let { carousel ->
                    analyticsHelper.track(
                        TrackingEvent(
                            "my account",
                            "my membership",
                            "carousel ${carousel.id}",
                            "membership"
                        )
                    )
                    emitEffect(
                        ViewEffect.OpenViewer(
                            ViewerRequest(
                                url = carousel.url, title = carousel.id, isSecure = carousel.isSecure,
                                isNative = carousel.isNative, action = null, isFromMembership = true
                            )
                        )
                    )
                }
            }

            // Back emits Close without any tracking.
            MembershipEvent.Back -> emitEffect(ViewEffect.Close)
        }
    }

    /**
     * Keys of the map built by buildMenuSections. A HashMap does not keep this declaration order
     * when it is iterated.
     */
    enum class MembershipSection {
        MANAGE_MEMBERSHIP,
        MANAGE_BILLING,
        MANAGE_MY_PROFILE,
        COMMUNICATION_PREFERENCE
    }

    /**
     * Every item is built on each call, and club settings are asked again for each endpoint. If
     * the settings or a named endpoint are missing, the item stays in its list with a null
     * endpoint. Between calls, only the payment argument changes the result, and only in the
     * auto-pay item. Items 1, 30 and 100 get an area query parameter appended to their URL. Items
     * 20, 25, 30 and 40 carry PaymentAction.PayBill into the viewer request. The communication
     * preference item tries the AWS-prefixed endpoint first.
     */
    fun buildMenuSections(payment: PaymentInfo?): HashMap<MembershipSection, List<MembershipItem>> =
        hashMapOf(
            // MANAGE_MEMBERSHIP section
            MembershipSection.MANAGE_MEMBERSHIP to listOf(

                MembershipItem(
                    id = 1,
                    tracking = TrackingEvent(
                        "my account",
                        "my membership",
                        "manage membership change address",
                        "membership"
                    ),
                    endpoint = clubSettingsManager.getClubSettings()
                        ?.getEndpoint("ChangeAddressURL", null)?.let { endpoint ->
                            endpoint.copy(
                                endPointUrl = UrlHelper.appendParams(
                                    endpoint.url,
                                    hashMapOf("area" to "mobileapp_my_account_membership_my_membership_change_address")
                                )
                            )
                        }
                ),

                MembershipItem(
                    id = 5,
                    tracking = TrackingEvent(
                        "my account",
                        "my membership",
                        "manage membership change member details",
                        "membership"
                    ),
                    endpoint = clubSettingsManager.getClubSettings()
                        ?.getEndpoint("ChangeMemberDetailsURL", null)
                ),

                MembershipItem(
                    id = 10,
                    tracking = TrackingEvent(
                        "my account",
                        "my membership",
                        "manage membership view membership benefits",
                        "membership"
                    ),
                    endpoint = clubSettingsManager.getClubSettings()
                        ?.getEndpoint("ViewMembershipBenefitsURL", null)
                ),

                MembershipItem(
                    id = 20,
                    tracking = TrackingEvent(
                        "my account",
                        "my membership",
                        "manage membership add remove member",
                        "membership"
                    ),
                    endpoint = clubSettingsManager.getClubSettings()?.getEndpoint("AddRemoveMemberURL", null),
                    action = PaymentAction.PayBill
                ),

                MembershipItem(
                    id = 25,
                    tracking = TrackingEvent(
                        "my account",
                        "my membership",
                        "manage membership renew membership",
                        "membership"
                    ),
                    endpoint = clubSettingsManager.getClubSettings()?.getEndpoint("RenewMembershipURL", null),
                    action = PaymentAction.PayBill
                ),

                MembershipItem(
                    id = 30,
                    tracking = TrackingEvent(
                        "my account",
                        "my membership",
                        "manage membership change membership",
                        "membership"
                    ),
                    endpoint = clubSettingsManager.getClubSettings()
                        ?.getEndpoint("UpdateMembership", null)?.let { endpoint ->
                            endpoint.copy(
                                endPointUrl = UrlHelper.appendParams(
                                    endpoint.url,
                                    hashMapOf("area" to "mobileapp_myaccount_membership_mymembership_changemembership")
                                )
                            )
                        },
                    action = PaymentAction.PayBill
                ),

                MembershipItem(
                    id = 40,
                    tracking = TrackingEvent(
                        "my account",
                        "my membership",
                        "manage membership add remove rv motorcycle",
                        "membership"
                    ),
                    endpoint = clubSettingsManager.getClubSettings()
                        ?.getEndpoint("AddRemoveMotorcycleURL", null),
                    action = PaymentAction.PayBill
                ),

                MembershipItem(
                    id = 50,
                    tracking = TrackingEvent(
                        "my account",
                        "my membership",
                        "manage membership find a branch",
                        "membership"
                    ),
                    endpoint = clubSettingsManager.getClubSettings()
                        ?.getEndpoint("FindABranchURL", null)
                ),

                MembershipItem(
                    id = 60,
                    tracking = TrackingEvent(
                        "my account",
                        "my membership",
                        "manage membership frequently asked questions",
                        "membership"
                    ),
                    endpoint = clubSettingsManager.getClubSettings()
                        ?.getEndpoint("FrequentlyAskedQuestionsURL", null)
                )
            ),

            // MANAGE_BILLING section
            MembershipSection.MANAGE_BILLING to mutableListOf<MembershipItem>().apply {
                // The billing list is mutable and filled in this order, so stored payments (id
                // 110) comes before auto pay (id 100).
                add(
                    MembershipItem(
                        id = 110,
                        tracking = TrackingEvent(
                            "my account",
                            "my membership",
                            "manage billing manage stored payments",
                            "membership"
                        ),
                        endpoint = clubSettingsManager.getClubSettings()
                            ?.getEndpoint("ManageStoredPaymentsURL", null)
                    )
                )
                // Example: a payment whose method has isAutoPay true gives the label "manage
                // billing manage auto pay" and the manageautopay area. A null payment, a null
                // method or isAutoPay false all give the enroll label and area.
                add(
                    MembershipItem(
                        id = 100,
                        tracking = TrackingEvent(
                            "my account",
                            "my membership",
                            if (payment?.method?.isAutoPay == true) "manage billing manage auto pay" else "manage billing enroll in auto pay",
                            "membership"
                        ),
                        endpoint = clubSettingsManager.getClubSettings()
                            ?.getEndpoint("EnrollInAutoPayURL", null)?.let { endpoint ->
                                endpoint.copy(
                                    endPointUrl = UrlHelper.appendParams(
                                        endpoint.url,
                                        hashMapOf("area" to if (payment?.method?.isAutoPay == true) "mobileapp_myaccount_membership_mymembership_manageautopay" else "mobileapp_myaccount_membership_mymembership_enrollinautopay")
                                    )
                                )
                            }
                    )
                )
            },

            // MANAGE_MY_PROFILE section
            MembershipSection.MANAGE_MY_PROFILE to listOf(

                MembershipItem(
                    200,
                    tracking = TrackingEvent(
                        "my account",
                        "my membership",
                        "manage my profile change password",
                        "membership"
                    ),
                    endpoint = clubSettingsManager.getClubSettings()?.getEndpoint("ChangePasswordURL", null)
                ),
                MembershipItem(
                    210,
                    tracking = TrackingEvent(
                        "my account",
                        "my membership",
                        "manage my profile change username",
                        "membership"
                    ),
                    endpoint = clubSettingsManager.getClubSettings()?.getEndpoint("ChangeUsernameURL", null)
                )
            ),

            // COMMUNICATION_PREFERENCE section
            MembershipSection.COMMUNICATION_PREFERENCE to listOf(
                MembershipItem(
                    300,
                    tracking = TrackingEvent(
                        "my account",
                        "my membership",
                        "communication preferences communication preferences center",
                        "membership"
                    ),
                    endpoint = (clubSettingsManager.getClubSettings()?.getEndpoint("AWSCommPrefCommunicationPreferenceCenterURL", null)
                    // Falls back to the older endpoint when the newer one is missing
                        ?: clubSettingsManager.getClubSettings()?.getEndpoint("CommunicationPreferenceCenterURL", null))
                ),
                MembershipItem(
                    310,
                    tracking = TrackingEvent(
                        "my account",
                        "my membership",
                        "communication preferences paperless options",
                        "membership"
                    ),
                    endpoint = clubSettingsManager.getClubSettings()
                        ?.getEndpoint("ManagePaperlessOptionsURL", null)
                )
            )
        )
}

/*
 * Backs an insurance policy task screen: it keeps the selected policy in saved state, loads
 * payment, questionnaire and wallet data into state flows, and turns UI events into analytics
 * calls plus navigation or web view requests. Callers set the policy first through setPolicyNumber
 * or setPolicyItem, because loadPolicyTaskInfo reads the stored policy number and most event paths
 * dereference policyItem with !!. loadPolicyTaskInfo runs three fetches concurrently and publishes
 * their results in a fixed order. The "Insurance 3.0" flag selects the page name, the CTA labels
 * and which FAQ loader a refresh uses.
 */
package com.jalrazo.calif.insurance.ui.policy.list

import android.app.Application
import android.net.Uri

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.common.app.domain.model.Endpoint

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import unnamed.AddToWalletRepository
import unnamed.AemInfosLoader
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.BaseViewModel
import unnamed.CardItem as Card
import unnamed.CardModel
import unnamed.CardType
import unnamed.CardsCombiner
import unnamed.ClickEvent
import unnamed.DebugClubSettings
import unnamed.EndpointAemResolver
import unnamed.ExceptionHandlerFactory
import unnamed.FeatureFlagManager
import unnamed.GetEndpointUseCase
import unnamed.GetPolicyItemFromLocalUseCase
import unnamed.HomeCardsRepository
import unnamed.HostActivity
import unnamed.InsurancePolicyHandler
import unnamed.PageTrackingKey
import unnamed.Payment as PaymentInfo
import unnamed.PaymentUseCase
import unnamed.PolicyAbilities
import unnamed.PolicyItem
import unnamed.PolicyItemNavigator
import unnamed.PolicyType
import unnamed.ProductPaymentRepository
import unnamed.QuestionnaireInfo
import unnamed.Result2
import unnamed.ScreenInfo
import unnamed.ShowInsuranceQuestionnaireUseCase
import unnamed.FaqItem as SimpleFAQItem
import unnamed.SnackbarEvent
import unnamed.StringIds
import unnamed.StringResources2
import unnamed.StringUtils
import unnamed.WebViewRequest
import unnamed.WebViewType
import unnamed.removePunctuation

/**
 * Hilt builds this view model; the injected SavedStateHandle holds the selected policy under
 * "SAVED_STATE_POLICY_ITEM", and the base class receives fixed screen info for this page.
 */
@HiltViewModel
class PolicyTaskListViewModel @Inject constructor(
    private val analyticsHelper: AnalyticsTracker,
    private val getProductPaymentInfoUseCase: ProductPaymentRepository,
    private val getHomeCardsUseCase: HomeCardsRepository,
    private val savedStateHandle: SavedStateHandle,
    private val application: Application,
    private val insurancePaymentsFeatureProvider: PaymentUseCase,
    private val poiFeatureProvider: InsurancePolicyHandler,
    private val insurancePolicyTasksFeatureProvider: PolicyItemNavigator,
    private val getAemContentUseCase: AemInfosLoader,
    private val getFaqContentUseCase: EndpointAemResolver,
    private val getGenericValueUseCase: DebugClubSettings,
    private val getFeatureFlagUseCase: FeatureFlagManager,
    private val getEndpointUseCase: GetEndpointUseCase,
    private val getMyWalletUseCase: CardsCombiner,
    private val googleWalletSavePoiUseCase: AddToWalletRepository,
    private val getPolicyItemFromLocalUseCase: GetPolicyItemFromLocalUseCase,
    private val showInsuranceQuestionnaireUseCase: ShowInsuranceQuestionnaireUseCase,
) : BaseViewModel(ScreenInfo("my account", "policy task")) {

    /**
     * Holds the result of the partial policy id fetch, or null until loadPolicyTaskInfo finishes.
     * The PayBill branch of handleEvent expects a Success value here to hold a PaymentInfo or
     * null, because it casts the value to that type.
     */
    val _policyTaskState: MutableStateFlow<Result2?> = MutableStateFlow(null)
    /**
     * Seeded from the policy's paymentInfo in setPolicyItem; the FAQ loaders then patch only its
     * faqUrl.
     */
    private val _paymentInfoState = MutableStateFlow<PaymentInfo?>(null)
    val paymentInfo: StateFlow<PaymentInfo?> = _paymentInfoState.asStateFlow()

    private val _faqState = MutableStateFlow<List<SimpleFAQItem>?>(null)
    /**
     * Set from fetchAutoQuestionnaire during loadPolicyTaskInfo. Null means no questionnaire card
     * applies, and trackPageView reads it to decide whether to add the questionnaire attribute.
     */
    val _questionnaireState = MutableStateFlow<QuestionnaireInfo?>(null)
    /**
     * Mirrors the policy's abilities, emitted alongside the payment info in setPolicyItem.
     */
    private val _billingState = MutableStateFlow<PolicyAbilities?>(null)
    val billingStateFlow: StateFlow<PolicyAbilities?> = _billingState.asStateFlow()
    private val _autoPayState = MutableStateFlow<Endpoint?>(null)
    private val _enrollState = MutableStateFlow<Endpoint?>(null)
    /**
     * Cleared to null whenever a ViewPolicyDocuments event is handled.
     */
    val _policyItemState = MutableStateFlow<PolicyItem?>(null)

    /**
     * Resolved once, when the view model is constructed, so openAutoPayWebView keeps using this
     * endpoint for the view model's lifetime. When it is null, the auto pay events do nothing.
     */
    val enrollAutoPayEndpoint: Endpoint? =
        getEndpointUseCase.getEndpoint("EnrollInAutoPayURL", true)

    /**
     * Starts with the flag value read at construction and is refreshed at the start of every
     * loadPolicyTaskInfo, so pageName and the CTA labels follow the latest read.
     */
    private val _insurance3Enabled = MutableStateFlow(
        getFeatureFlagUseCase.isFeatureEnabled("Insurance 3.0")
    )

    /**
     * Null means wallet saving does not apply, because the policy is not a renters policy with
     * proof of insurance shown. Otherwise it holds the answer from canSaveToWallet.
     */
    private val _walletSavePoiState: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    val walletSaveStateFlow: StateFlow<Boolean?> get() = _walletSavePoiState.asStateFlow()

    /**
     * Read from settings on each access, with null as the default. CallToFileClaim needs a
     * non-null value here, otherwise its !! throws.
     */
    private val insuranceClaimPhone: String?
        get() = getGenericValueUseCase.getString("insuranceClaimPhone", null)

    /**
     * Reports an error event under the current pageName, so the page label follows the Insurance
     * 3.0 flag.
     */
    fun trackError(error: String) =
        analyticsHelper.trackErrorEvent(AnalyticsEvent("my account", pageName, error, "insurance"))

    /**
     * Tags each click with the policy's category and system code. Both are null when no policy is
     * stored, and page falls back to pageName when omitted.
     */
    fun trackCtaClick(cta: String, page: String? = null) {
        val pageValue = page ?: pageName
        val policyCategory = policyItem?.policyType?.category
        val trackData = mapOf(
            "ins_sys" to policyItem?.systemCode
        )
        analyticsHelper.trackEventObject(
            ClickEvent("my account", pageValue, cta, "insurance", policyCategory, customData = trackData)
        )
    }

    fun trackPageView(page: String) {
        val policyCategory = policyItem?.policyType?.category

        // The map is mutable so the questionnaire attribute can be added conditionally below.
        val trackingData = mutableMapOf<String, Any?>("ins_sys" to policyItem?.systemCode)
        // Because loadPolicyTaskInfo emits the questionnaire before calling this, the page view it
        // sends already reflects whether a questionnaire is due.
        if (questionnaireFlow.value != null) {
            trackingData["dynamic_content_display"] = "insurance questionnaire due"
        }

        analyticsHelper.trackViewEventObject(
            PageTrackingKey("my account", page, "insurance", policyCategory, attributes = trackingData)
        )
    }

    val isInsurance3Enabled: StateFlow<Boolean> get() = _insurance3Enabled.asStateFlow()

    val autoPayStateFlow: StateFlow<Endpoint?> get() = _autoPayState.asStateFlow()
    val enrollStateFlow: StateFlow<Endpoint?> get() = _enrollState.asStateFlow()
    val questionnaireFlow: StateFlow<QuestionnaireInfo?> get() = _questionnaireState.asStateFlow()
    val faqFlow: StateFlow<List<SimpleFAQItem>?> get() = _faqState.asStateFlow()
    /**
     * Must be assigned before a ViewPolicyDocuments event with showRedirect set arrives, because
     * that branch dereferences it with !! for the redirect URL and dismissible flag.
     */
    var autoPolicy: CardModel? = null

    val pageName: String
        get() {
            // For example, with the flag on, clicks and page views are reported under "policy task
            // list"; with it off, under "policy task".
            return if (isInsurance3Enabled.value) "policy task list"
            else "policy task"
        }

    val policyTaskFlow: StateFlow<Result2?> get() = _policyTaskState.asStateFlow()
    val policyItemFlow: StateFlow<PolicyItem?> get() = _policyItemState.asStateFlow()
    /**
     * Read from saved state on every access rather than cached, so a value written by
     * setPolicyItem is seen immediately and survives process recreation through SavedStateHandle.
     */
    val policyItem: PolicyItem? get() = savedStateHandle.get<PolicyItem>("SAVED_STATE_POLICY_ITEM")
    /**
     * Set by setPolicyNumber and passed to fetchProductByPartialPolicyId. It is null until
     * setPolicyNumber runs.
     */
    private var policyNumber: String? = null

    /**
     * Loads a general FAQ URL; handleEvent's Refresh path uses it only when the Insurance 3.0 flag
     * is off.
     */
    fun loadFaqs() {
        viewModelScope.launch(ExceptionHandlerFactory.createContext("loadFaqs", this)) {
            tryAction {
                val url = getFaqContentUseCase.getFaqUrl()
                // The update changes faqUrl only when both the URL and the current payment info
                // are present. A null URL keeps the info as it was, and a null info stays null, so
                // the URL is dropped if it arrives before setPolicyItem seeds the info.
                _paymentInfoState.update { info ->
                    url?.let {
                        info?.copy(faqUrl = url)
                    } ?: info
                }
            }
        }
    }

    /**
     * Same merge as loadFaqs, but the URL is chosen from the stored policy's type and source
     * system. Both are passed as null when no policy is stored.
     */
    fun loadFaqsV2() {
        viewModelScope.launch(ExceptionHandlerFactory.createContext("loadFaqsV2", this)) {
            tryAction {
                val url = getFaqContentUseCase.getFaqUrlByPolicyType(
                    policyItem?.policyType, policyItem?.sourceSystem
                )
                _paymentInfoState.update { info ->
                    url?.let {
                        info?.copy(faqUrl = url)
                    } ?: info
                }
            }
        }
    }

    /**
     * Call after setPolicyNumber: the product fetch uses the stored policyNumber, and the
     * questionnaire and wallet checks read policyItem.
     */
    fun loadPolicyTaskInfo() {
        viewModelScope.launch(
            ExceptionHandlerFactory.createContext(
                "loadPolicyTaskInfo",
                this
            )
        ) {
            // Re-reads the flag on every load, so pageName reflects the current value before the
            // page view is tracked at the end.
            _insurance3Enabled.emit(
                getFeatureFlagUseCase.isFeatureEnabled("Insurance 3.0")
            )
            // The three async blocks run concurrently inside this coroutine. A failure in any of
            // them goes to the launch's exception handler context, and the remaining emits are
            // skipped.
            val policyTaskDeferred = async {
                getProductPaymentInfoUseCase.fetchProductByPartialPolicyId(policyNumber)
            }
            val questionnaireDeferred = async { fetchAutoQuestionnaire() }
            val walletDeferred = async {
                // Wallet saving is checked only for renters policies whose proof of insurance card
                // is displayed; every other case yields null rather than false.
                if (policyItem?.policyType == PolicyType.RENTERS && getMyWalletUseCase.isPoiDisplay(
                        CardType.RENTAL_RENTERS,
                        policyItem?.policyNumber
                    )
                ) {
                    googleWalletSavePoiUseCase.canSaveToWallet(policyItem?.policyNumber)
                } else {
                    null
                }
            }
            // Results are emitted in this order after all of them are awaited, so observers see
            // the task state first. The questionnaire must be published before trackPageView runs.
            _policyTaskState.emit(policyTaskDeferred.await())
            _questionnaireState.emit(questionnaireDeferred.await())
            _walletSavePoiState.emit(walletDeferred.await())
            trackPageView(pageName)
        }
    }

    /**
     * Opens the shared auto pay endpoint with an area query parameter that tells the two auto pay
     * events' entry point apart. The request is marked as a bill payment view and reloads on
     * resume.
     */
    private fun openAutoPayWebView(area: String, onWebView: (WebViewRequest) -> Unit) {
        enrollAutoPayEndpoint?.let { endpoint ->
            onWebView(
                WebViewRequest(
                    title = endpoint.description,
                    url = StringUtils.appendQueryParameters(
                        endpoint.endPointUrl,
                        hashMapOf(
                            "area" to area
                        )
                    ),
                    isDismissible = endpoint.isWebView,
                    isProtectedContent = endpoint.isProtectedContent,
                    webViewType = WebViewType.PayBill,
                    reloadOnResume = true,
                )
            )
        }
    }

    /**
     * Opens an endpoint with the full policy number appended. It falls back to the policy details
     * web view when the key resolves to no endpoint or to an empty URL.
     */
    fun openWebViewForEndpoint(
        endPointKey: String,
        title: String,
        activity: HostActivity,
        onWebView: (WebViewRequest) -> Unit,
    ) {
        with(getEndpointUseCase.getEndpoint(endPointKey, true)) {
            if (this == null || endPointUrl.isNullOrEmpty()) {
                navigateToPolicyDetailsInWebView(activity)
            } else {
                // Uri.Builder appends fullPolicyNumber as an encoded query parameter and keeps any
                // existing query. It requires a stored policy, otherwise policyItem!! throws.
                val appendParam = Uri.parse(endPointUrl)
                    .buildUpon()
                    .appendQueryParameter("fullPolicyNumber", policyItem!!.policyNumber)
                    .build()
                    .toString()
                onWebView(
                    WebViewRequest(
                        title = title,
                        url = appendParam,
                        isDismissible = isWebView,
                        isProtectedContent = isProtectedContent,
                        webViewType = null,
                        reloadOnResume = true,
                    )
                )
            }
        }
    }

    /**
     * The snackbar's retry action sends a new BillingSummary event through handleEvent, so a retry
     * tracks the CTA click again before it opens the summary again.
     */
    fun navigateToBillingSummary(isQuickAction: Boolean, activity: HostActivity) {
        viewModelScope.launch(
            ExceptionHandlerFactory.createContext(
                "navigateToBillingSummaryInWebView",
                this,
                SnackbarEvent(
                    message = application.getString(StringResources2.retry_message),
                    actionListener = {
                        handleEvent(
                            PolicyEvent.BillingSummary(isQuickAction, activity)
                        )
                    }
                )
            )
        ) {
            tryAction {
                insurancePolicyTasksFeatureProvider.openBillingSummary(
                    activity,
                    policyItem!!.policyNumber
                )
            }
        }
    }

    /**
     * The caller passes the original event, which the retry snackbar re-dispatches unchanged. That
     * way PayBill and ViewAndManageBill retry with their own callbacks and isPayBill value.
     */
    fun navigateToMakePayment(
        onPayBill: (() -> Unit)?,
        onNativeViewAndManageBill: () -> Unit,
        isPayBill: Boolean,
        activity: HostActivity,
        event: PolicyEvent,
    ) {
        viewModelScope.launch(
            ExceptionHandlerFactory.createContext(
                "navigateToMakeAPayment",
                this,
                SnackbarEvent(
                    message = application.getString(StringResources2.retry_message),
                    actionListener = {
                        handleEvent(
                            event
                        )
                    }
                )
            )
        ) {
            // disableClicks is set, so further clicks are held off while the payment flow
            // launches. Like the other navigation helpers, this one requires a stored policy.
            tryAction(disableClicks = true) {
                insurancePaymentsFeatureProvider.launchMakePayment(
                    onTopupBill = onPayBill,
                    onNativeViewAndManageBill = onNativeViewAndManageBill,
                    isTopupBill = isPayBill,
                    activity = activity,
                    policyItems = policyItem!!
                )
            }
        }
    }

    /**
     * The retry rebuilds a PolicyDetails event from the same callback and activity. handleEvent
     * then tracks the click again before navigating.
     */
    fun navigateToPolicyDetails(onAutoPolicyDetails: (String) -> Unit, activity: HostActivity) {
        viewModelScope.launch(
            ExceptionHandlerFactory.createContext(
                "navigateToPolicyDetails",
                this,
                SnackbarEvent(
                    message = application.getString(StringResources2.retry_message),
                    actionListener = {
                        handleEvent(
                            PolicyEvent.PolicyDetails(onAutoPolicyDetails, activity)
                        )
                    }
                )
            )
        ) {
            tryAction {
                insurancePolicyTasksFeatureProvider.openPolicyWithCallback(
                    activity,
                    policyItem!!,
                    onAutoPolicyDetails,
                )
            }
        }
    }

    /**
     * Used both directly and as the fallback for missing endpoints, driver and mortgage changes,
     * and policy documents. Its retry re-dispatches a PolicyDocuments event, whatever path led
     * here.
     */
    fun navigateToPolicyDetailsInWebView(activity: HostActivity) {
        viewModelScope.launch(
            ExceptionHandlerFactory.createContext(
                "navigateToPolicyDetailsInWebView",
                this,
                SnackbarEvent(
                    message = application.getString(StringResources2.retry_message),
                    actionListener = {
                        handleEvent(
                            PolicyEvent.PolicyDocuments(activity)
                        )
                    }
                )
            )
        ) {
            tryAction {
                insurancePolicyTasksFeatureProvider.openPolicyDetails(
                    activity,
                    policyItem!!
                )
            }
        }
    }

    /**
     * Retrying rebuilds a ViewProofOfAutoInsurance event with the same card callback and activity.
     */
    fun navigateToProofOfInsurance(
        onMyCards: (String, Card.Type?) -> Unit,
        activity: HostActivity
    ) {
        viewModelScope.launch(
            ExceptionHandlerFactory.createContext(
                "navigateToProofOfInsurance",
                this,
                SnackbarEvent(
                    message = application.getString(StringResources2.retry_message),
                    actionListener = {
                        handleEvent(
                            PolicyEvent.ViewProofOfAutoInsurance(onMyCards, activity)
                        )
                    }
                )
            )
        ) {
            tryAction(disableClicks = true) {
                insurancePaymentsFeatureProvider.launchAutoProofOfInsurance(
                    onMyCards,
                    activity,
                    policyItem!!
                )
            }
        }
    }

    /**
     * MyClaims and ViewOrFileClaim both route here, and the retry re-dispatches whichever of those
     * events started it.
     */
    fun navigateToShowClaimStatusInWebView(event: PolicyEvent, activity: HostActivity) {
        viewModelScope.launch(
            ExceptionHandlerFactory.createContext(
                "navigateToShowClaimStatusInWebView",
                this,
                SnackbarEvent(
                    message = application.getString(StringResources2.retry_message),
                    actionListener = {
                        handleEvent(event)
                    }
                )
            )
        ) {
            tryAction {
                insurancePolicyTasksFeatureProvider.openViewClaims(
                    activity,
                    policyItem!!
                )
            }
        }
    }

    fun navigateToStartAClaimInWebView(activity: HostActivity) {
        viewModelScope.launch(
            ExceptionHandlerFactory.createContext(
                "navigateToStartAClaimInWebView",
                this,
                SnackbarEvent(
                    message = application.getString(StringResources2.retry_message),
                    actionListener = {
                        handleEvent(
                            PolicyEvent.StartClaim(activity)
                        )
                    },
                )
            )
        ) {
            // This call is not wrapped in tryAction, so any failure goes straight to the launch's
            // exception handler context and its retry snackbar.
            insurancePolicyTasksFeatureProvider.openPolicyByType(activity, policyItem!!)
        }
    }

    fun viewPolicyDocuments(activity: HostActivity) {
        // Because || short-circuits, the redirect messaging coroutine is launched only when this
        // endpoint resolves.
        val hostMessaging =
            getEndpointUseCase.getEndpoint("PolicyDocumentsRedirectMessagingURL", true)
        // Without a redirect messaging endpoint, fall back to the policy details web view.
        if (hostMessaging == null || viewModelScope.launch(
                ExceptionHandlerFactory.createContext(
                    "viewPolicyDocuments",
                    this
                )
            ) {
                // disableClicks is set while the redirect messaging for the stored policy loads.
                tryAction(disableClicks = true) {
                    poiFeatureProvider.loadDocumentsRedirectMessaging(
                        this,
                        policyItem!!
                    )
                }
            } == null
        ) {
            navigateToPolicyDetailsInWebView(activity)
        }
    }

    /**
     * Returns the first questionnaire card among the home cards, or null when there is none. It is
     * only checked for auto policies, and only while the "Insurance Questionnaire" flag is on.
     */
    suspend fun fetchAutoQuestionnaire(): QuestionnaireInfo? {
        return if (policyItem?.policyType == PolicyType.AUTO &&
            getFeatureFlagUseCase.isFeatureEnabled("Insurance Questionnaire")
        ) {
            tryAction {
                getHomeCardsUseCase.fetchHomeCards().homeCards.filterIsInstance<QuestionnaireInfo>()
                    .firstOrNull()
            }
        } else {
            null
        }
    }

    /**
     * Dispatches every PolicyEvent. Most branches first record a CTA click, whose label depends on
     * the Insurance 3.0 flag, and then navigate or build a WebViewRequest for the event's
     * callback. The navigation helpers pass events back into this method on retry.
     */
    fun handleEvent(event: PolicyEvent) {
        when (event) {
            is PolicyEvent.Retry -> {
                event.onRetry.invoke()
            }

            is PolicyEvent.Refresh -> {
                // The FAQ loader is picked from the flag value current at dispatch;
                // loadPolicyTaskInfo may update that flag asynchronously afterwards.
                loadPolicyTaskInfo()
                if (isInsurance3Enabled.value) {
                    loadFaqsV2()
                } else {
                    loadFaqs()
                }
            }

            is PolicyEvent.PayBill -> {
                // Reads the payment data only when the task fetch succeeded; otherwise paymentInfo
                // is null and missing amounts count as 0.0.
                val policyState = policyTaskFlow.value as? Result2.Success
                val paymentInfo = policyState?.value as PaymentInfo?
                val trackEvent = when {
                    // With the flag on: enrolled, balance 150 and minimum 100 gives "make
                    // additional payment"; enrolled with balance 100 and minimum 100 gives "pay
                    // now". Not enrolled with minimum 0 gives "make additional payment", and not
                    // enrolled with minimum 50 gives "pay now".
                    !isInsurance3Enabled.value -> "pay bill"
                    paymentInfo?.autoPayDetails?.isEnrolledInAutoPay == true &&
                            (paymentInfo.paymentDueSummary?.balanceAmount
                                ?: 0.0) > (paymentInfo.paymentDueSummary?.minimumDue ?: 0.0) -> "make additional payment"

                    paymentInfo?.autoPayDetails?.isEnrolledInAutoPay == true -> "pay now"
                    (paymentInfo?.paymentDueSummary?.minimumDue ?: 0.0) == 0.0 -> "make additional payment"
                    else -> "pay now"
                }
                trackCtaClick(trackEvent)
                navigateToMakePayment(
                    onPayBill = event.payBill,
                    onNativeViewAndManageBill = event.viewAndManageBill,
                    isPayBill = true,
                    activity = event.activity,
                    event = event,
                )
            }

            is PolicyEvent.ViewAndManageBill -> {
                // Same payment launch as PayBill, but with no pay bill callback and isPayBill
                // false.
                trackCtaClick("view and manage bill")
                navigateToMakePayment(
                    onPayBill = null,
                    onNativeViewAndManageBill = event.viewAndManageBill,
                    isPayBill = false,
                    activity = event.activity,
                    event = event,
                )
            }

            is PolicyEvent.ViewProofOfAutoInsurance -> {
                trackCtaClick("view proof of auto insurance")
                navigateToProofOfInsurance(
                    onMyCards = event.onMyCards,
                    activity = event.activity
                )
            }

            is PolicyEvent.ManagePaperlessOptions -> {
                trackCtaClick("manage paperless options")
                val url = getEndpointUseCase.getEndpoint(
                    "ManagePaperlessOptionsURL", true
                )
                // If the endpoint or its URL is missing, nothing opens, though the click has
                // already been tracked.
                url?.endPointUrl?.let {
                    event.onWebView.invoke(
                        WebViewRequest(
                            title = application.getString(StringIds.manage_paperless_options),
                            url = it,
                            isDismissible = true,
                            isProtectedContent = true,
                            webViewType = null,
                            reloadOnResume = true,
                        )
                    )
                }
            }

            is PolicyEvent.PolicyDetails -> {
                // The callback is named onWebView on the event but is passed on as the auto policy
                // details callback.
                trackCtaClick(
                    if (isInsurance3Enabled.value) {
                        "view policy"
                    } else {
                        "policy details task"
                    }
                )
                navigateToPolicyDetails(onAutoPolicyDetails = event.onWebView, activity = event.activity)
            }

            is PolicyEvent.BillingSummary -> {
                trackCtaClick(
                    if (isInsurance3Enabled.value) {
                        // Quick action and regular billing summary clicks get separate labels only
                        // when the flag is on.
                        if (event.isQuickAction) "billing summary quick action" else "billing summary"
                    } else "billing summary task"
                )
                navigateToBillingSummary(event.isQuickAction, event.activity)
            }

            is PolicyEvent.PolicyDocuments -> {
                trackCtaClick(
                    if (isInsurance3Enabled.value) "policy documents" else "view policy documents task"
                )
                viewPolicyDocuments(event.activity)
            }

            is PolicyEvent.ChangeAddress -> {
                trackCtaClick("change address task")
                // Like paperless options, this opens nothing when the endpoint or its URL is
                // missing.
                val url = getEndpointUseCase.getEndpoint("ChangeAddressURL", true)
                url?.endPointUrl?.let {
                    event.onWebView.invoke(
                        WebViewRequest(
                            title = application.getString(StringIds.change_address),
                            url = it,
                            isDismissible = true,
                            isProtectedContent = true,
                            webViewType = null,
                            reloadOnResume = true,
                        )
                    )
                }
            }

            is PolicyEvent.AddOrReplaceVehicle -> {
                val cta = if (isInsurance3Enabled.value) {
                    "add or replace vehicle"
                } else {
                    "add or replace vehicle task"
                }
                trackCtaClick(cta)
                openWebViewForEndpoint(
                    "AddReplaceVehicleURL",
                    application.getString(StringIds.add_or_replace_vehicle),
                    event.activity,
                    event.onWebView,
                )
            }

            is PolicyEvent.RemoveVehicles -> {
                val cta = if (isInsurance3Enabled.value) {
                    "remove vehicle"
                } else {
                    "remove vehicles task"
                }
                // The title string resource follows the same flag as the CTA label.
                val onWebViewTitle = if (isInsurance3Enabled.value) {
                    StringIds.remove_vehicle
                } else {
                    StringIds.remove_vehicles_task
                }
                trackCtaClick(cta)
                openWebViewForEndpoint(
                    "RemoveVehiclesURL",
                    application.getString(onWebViewTitle),
                    event.activity,
                    event.onWebView,
                )
            }

            is PolicyEvent.AddOrRemoveDriver -> {
                trackCtaClick(
                    if (isInsurance3Enabled.value) "add or remove driver" else "add or remove driver task"
                )
                // Driver changes have no endpoint of their own here and open the policy details
                // web view.
                navigateToPolicyDetailsInWebView(event.activity)
            }

            is PolicyEvent.ChangeCoverages -> {
                trackCtaClick(
                    if (isInsurance3Enabled.value) "change coverages" else "change coverages task"
                )
                openWebViewForEndpoint(
                    "ChangeCoveragesURL",
                    application.getString(StringIds.change_coverages),
                    event.activity,
                    event.onWebView,
                )
            }

            is PolicyEvent.ChangeLoanOrLeaseCompany -> {
                trackCtaClick(
                    if (isInsurance3Enabled.value) "change loan or lease company" else "change loan or lease company task"
                )
                openWebViewForEndpoint(
                    "ChangeLoanLeaseCompanyURL",
                    application.getString(StringIds.change_loan_lease_company),
                    event.activity,
                    event.onWebView,
                )
            }

            is PolicyEvent.ChangeMortgageCompany -> {
                trackCtaClick(
                    if (isInsurance3Enabled.value) "change mortgage company" else "change mortgage company task"
                )
                // Mortgage company changes also go to the policy details web view.
                navigateToPolicyDetailsInWebView(event.activity)
            }

            is PolicyEvent.StartClaim -> {
                trackCtaClick("start a claim task")
                navigateToStartAClaimInWebView(activity = event.activity)
            }

            is PolicyEvent.CallToFileClaim -> {
                trackCtaClick("call to file a claim task")
                // Requires the insuranceClaimPhone setting; when it is unset, the !! throws before
                // onCall runs.
                event.onCall.invoke(insuranceClaimPhone!!)
            }

            is PolicyEvent.MyClaims -> {
                trackCtaClick("my claims task")
                navigateToShowClaimStatusInWebView(event, event.activity)
            }

            is PolicyEvent.ViewOrFileClaim -> {
                trackCtaClick(
                    if (isInsurance3Enabled.value) {
                        "view or file a claim"
                    } else {
                        "view or file a claim task"
                    }
                )
                navigateToShowClaimStatusInWebView(event, event.activity)
            }

            is PolicyEvent.EnrollInAutoPay -> {
                trackCtaClick(
                    if (isInsurance3Enabled.value) "enroll in auto pay" else "enroll and manage autopay"
                )
                openAutoPayWebView(
                    "mobileapp_myaccount_insurance_policytask_enrollandmanageautopay",
                    event.onWebView
                )
            }

            is PolicyEvent.ManageAutoPay -> {
                trackCtaClick("manage auto pay")
                openAutoPayWebView(
                    "mobileapp_myaccount_insurance_policytask_enrollandmanageautopay",
                    event.onWebView
                )
            }

            is PolicyEvent.InsuranceQuestionnaire -> {
                trackCtaClick("insurance questionnaire")
                // Requires a questionnaire loaded by loadPolicyTaskInfo, otherwise the !! throws.
                // Both callbacks forward to the same onNavigate.
                showInsuranceQuestionnaireUseCase(
                    questionnaireFlow.value!!,
                    { event.onNavigate.invoke(it) },
                    { event.onNavigate.invoke(it) },
                    CMS_LOCATOR_ID,
                )
            }

            is PolicyEvent.ViewAutoPolicy -> {
                // The CTA label is the card title with punctuation removed and lowercased.
                event.card.title.removePunctuation().lowercase().also {
                    trackCtaClick(it)
                }
                // The card's buttonText is used as the URL, becoming an empty string when absent.
                // Its highlighted flag decides whether the content is protected.
                event.onWebView.invoke(
                    WebViewRequest(
                        title = event.card.title,
                        url = event.card.buttonText.orEmpty(),
                        isDismissible = event.card.dismissible,
                        isProtectedContent = event.card.highlighted,
                        webViewType = null,
                        reloadOnResume = false,
                    )
                )
            }

            is PolicyEvent.ViewPolicyDocuments -> {
                // The policy item state is cleared whether or not the redirect is shown.
                viewModelScope.launch {
                    _policyItemState.emit(null)
                }
                // When showRedirect is false, only the state clear happens: no click is tracked
                // and no web view opens.
                if (event.showRedirect) {
                    // The page label is passed explicitly here, so this click is not reported
                    // under pageName.
                    trackCtaClick("redirect link", "policy task:policy docs redirect")
                    event.onWebView.invoke(
                        WebViewRequest(
                            title = "",
                            url = autoPolicy!!.buttonText.orEmpty(),
                            isDismissible = autoPolicy!!.dismissible,
                            isProtectedContent = false,
                            webViewType = null,
                            reloadOnResume = false,
                        )
                    )
                }
            }

            is PolicyEvent.AddToGoogleWallet -> {
                // Nothing happens when no policy number is stored, and no CTA click is tracked for
                // this event.
                viewModelScope.launch(
                    ExceptionHandlerFactory.createContext(
                        "AddToGoogleWalletEvent",
                        this@PolicyTaskListViewModel
                    )
                ) {
                    policyItem?.policyNumber?.let {
                        tryAction(disableClicks = true) {
                            googleWalletSavePoiUseCase.addCardToGoogleWallet(it, event.activity)
                        }
                    }
                }
            }

            is PolicyEvent.ShareLabel -> {
                // Only records analytics; the share itself is left to the caller.
                trackCtaClick(event.label.lowercase().removePunctuation())
            }

            is PolicyEvent.ViewAllFaqs -> {
                // This click is tracked without a policy category or system code, unlike
                // trackCtaClick.
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        "my account",
                        pageName,
                        "faq view all",
                        "insurance",
                    )
                )
                // event.policyType is compared with the type codes; any type other than auto or
                // home opens nothing.
                val faqUrl = when (event.policyType) {
                    PolicyType.AUTO.code ->
                        getEndpointUseCase.getEndpoint(
                            "InsuranceShowAllFaqUrlAuto",
                            returnLocalEndpointIfAny = true,
                        )

                    PolicyType.HOME.code ->
                        getEndpointUseCase.getEndpoint(
                            "InsuranceShowAllFaqUrlHome",
                            returnLocalEndpointIfAny = true,
                        )

                    else -> {
                        null
                    }
                }
                faqUrl?.let { url ->
                    event.onWebView.invoke(
                        WebViewRequest(
                            title = url.description,
                            url = url.endPointUrl,
                            isDismissible = url.isWebView,
                            isProtectedContent = url.isProtectedContent,
                            webViewType = null,
                            reloadOnResume = false,
                        )
                    )
                }
            }
        }
    }

    /**
     * Writes the policy to saved state, then mirrors its payment info and abilities into their
     * flows; a null policy clears both. The saved-state write is synchronous, so policyItem reads
     * see the new value before the flows update.
     */
    fun setPolicyItem(policyItem: PolicyItem?) =
        savedStateHandle.set("SAVED_STATE_POLICY_ITEM", policyItem)
            .also {
                viewModelScope.launch(
                    ExceptionHandlerFactory.createContext(
                        "policyItem"
                    )
                ) {
                    _paymentInfoState.emit(policyItem?.paymentInfo)
                    _billingState.emit(policyItem?.abilities)
                }
            }

    /**
     * number must be non-null, otherwise the !! throws after it has been stored. The policy is
     * loaded from local data and stored through setPolicyItem.
     */
    fun setPolicyNumber(number: String?) {
        policyNumber = number
        setPolicyItem(getPolicyItemFromLocalUseCase(number!!))
    }

    companion object {
        /**
         * Passed to the questionnaire use case when an InsuranceQuestionnaire event is handled.
         */
        private const val CMS_LOCATOR_ID = "mobileapp_myaccount_insurance_myinsurancepolicies"
    }
}

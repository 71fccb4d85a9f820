/*
 * Backs the insurance policies screen: it loads the user's policies, open claims and FAQs into
 * state flows, and turns screen events into analytics calls and navigation callbacks. A Load event
 * runs loadOpenClaims, which starts loadPolicies at once and optionally loadClaims, then waits for
 * both before it sends the page-view event. loadPolicies writes the shared policiesStatus field,
 * and every later click event reads it as its analytics flow, so the reported status matches the
 * most recent load. Navigation, phone calls and saves are never done here; they are handed to
 * callbacks carried by each event.
 */
package com.jalrazo.calif.insurance.ui.policy.list

import android.app.Application
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.BaseViewModel
import unnamed.ChatbotDrrLauncher
import unnamed.ClaimInfo
import unnamed.ClickEvent
import unnamed.DebugClubSettings
import unnamed.EndpointAemResolver
import unnamed.ExceptionHandlerFactory
import unnamed.FeatureFlagManager
import unnamed.GetEndpointUseCase
import unnamed.GetPoliciesListUseCase
import unnamed.HostActivity
import unnamed.InsuranceClaimsRepository
import unnamed.InsuranceQuote
import unnamed.InsurancePolicyWriter
import unnamed.Logger
import unnamed.PageTrackingKey
import unnamed.GetPoliciesListUseCase.PoliciesList as PoliciesData
import unnamed.PolicyItem
import unnamed.PolicyItemNavigator
import unnamed.QuoteFactory
import unnamed.Result2
import unnamed.ScreenInfo
import unnamed.SnackbarEvent
import unnamed.StringIds
import unnamed.StringResources
import unnamed.WebViewRequest
import unnamed.handleEvent as launchRso
import unnamed.removePunctuation

@HiltViewModel
class PoliciesListViewModel
    /**
     * getEndpointUseCase is not kept as a property; it is used only while the two endpoint
     * properties are being initialized.
     */
    @Inject
    constructor(
        private val analyticsHelper: AnalyticsTracker,
        private val getPolicyListUseCase: GetPoliciesListUseCase,
        private val quoteFactory: QuoteFactory,
        private val application: Application,
        private val rsoManager: ChatbotDrrLauncher,
        private val getGenericValueUseCase: DebugClubSettings,
        private val getFeatureFlagUseCase: FeatureFlagManager,
        private val getOpenClaimsUseCase: InsuranceClaimsRepository,
        private val insurancePolicyTasksFeatureProvider: PolicyItemNavigator,
        private val getFaqContentUseCase: EndpointAemResolver,
        getEndpointUseCase: GetEndpointUseCase,
        private val savePolicyItemToLocalUseCase: InsurancePolicyWriter,
    ) : BaseViewModel(
            ScreenInfo(
                channel = "my account",
                page = "my insurance policies",
            ),
        ) {
        // Stays null before loading and is reset to null when the policies feature flag is off.
        // Otherwise it holds Success with a List<PolicyItem> (possibly empty) or Error with the
        // caught exception.
        val policiesFlow = MutableStateFlow<Result2?>(null)
        val policiesState = policiesFlow.asStateFlow()

        // Stays null until loadFaqs finishes, and becomes an empty list when the response has no
        // "FAQ" group.
        private val faqsFlow = MutableStateFlow<List<Any>?>(null)
        val faqsState = faqsFlow.asStateFlow()

        // Filled only when both the policies flag and the Insurance 3.0 flag are on. A non-empty
        // list adds the "open claims" dynamic content to the page-view event.
        val openClaimsFlow = MutableStateFlow<List<ClaimInfo>?>(null)
        val openClaimsState = openClaimsFlow.asStateFlow()

        // Starts empty and is replaced at the end of each loadPolicies run, whether the fetch
        // succeeded, was skipped or failed.
        val policyItemsFlow = MutableStateFlow(emptyList<InsuranceQuote>())
        val policyItemsState = policyItemsFlow.asStateFlow()

        // Resolved once, at construction. When it is null, the FreeCarInsuranceGuide event records
        // only its click and does not navigate.
        val promoteFreeInsuranceGuideEndpoint =
            getEndpointUseCase.getEndpoint(FEATURE_FREE_INSURANCE_GUIDE, true)

        val noInsurancePoliciesEndpoint =
            getEndpointUseCase.getEndpoint(FEATURE_NO_POLICIES, true)

        // Non-null only when the fetched policies are flagged alternate and the settings source
        // has a value for ALTERNATE_INSURANCE_TITLE.
        private val alternateTitleFlow = MutableStateFlow<String?>(null)
        val alternateTitleState = alternateTitleFlow.asStateFlow()

        // Seeded from the flag at construction and read again on each loadOpenClaims call, so a
        // flag change shows up on the next Load.
        private val insurance3Flow = MutableStateFlow(getFeatureFlagUseCase.isFeatureEnabled(FEATURE_INSURANCE_3))
        val insurance3State = insurance3Flow.asStateFlow()

        // One of "policies available", "no policies" or "policies unknown" once loadPolicies has
        // set it, and null before that. It is used as the page-view source, the click-event flow,
        // the error detail, and an input to createPolicyItems.
        var policiesStatus: String? = null

        // The policies job starts before the coroutine below and runs alongside the claims load.
        // The coroutine joins claims first and policies second, so the page-view event sees both
        // the final openClaims value and the final policiesStatus.
        fun loadOpenClaims() {
            val isInsuranceEnabled = getFeatureFlagUseCase.isFeatureEnabled(FEATURE_INSURANCE_POLICIES)
            val policiesJob = loadPolicies(isInsuranceEnabled)

            viewModelScope.launch {
                insurance3Flow.emit(getFeatureFlagUseCase.isFeatureEnabled(FEATURE_INSURANCE_3))

                // This reads the value that was just emitted, so claims follow the current
                // Insurance 3.0 flag and not the one seeded at construction.
                if (isInsuranceEnabled && insurance3State.value) {
                    loadClaims().join()
                }
                policiesJob.join()

                // Null when claims were never loaded or came back empty. For example, two open
                // claims give mapOf("dynamic_content_display" to "open claims").
                val dynamicContent =
                    openClaimsState.value
                        ?.takeIf { it.isNotEmpty() }
                        ?.run { mapOf("dynamic_content_display" to "open claims") }

                analyticsHelper.trackViewEventObject(
                    PageTrackingKey(
                        channel = "my account",
                        page = "my insurance policies",
                        segment = "insurance",
                        attributes = dynamicContent,
                        source = policiesStatus,
                    ),
                )
            }
        }

        // Returns the Job so loadOpenClaims can join it before sending analytics.
        fun loadClaims() =
            viewModelScope.launch(ExceptionHandlerFactory.createContext("loadClaims", this)) {
                tryAction {
                    openClaimsFlow.emit(getOpenClaimsUseCase.fetchOpenClaims())
                }
            }

        fun loadFaqs() {
            viewModelScope.launch(ExceptionHandlerFactory.createContext("loadFaqs", this)) {
                tryAction {
                    val infos =
                        getFaqContentUseCase.fetchAemInfos(
                            endpointKeyName = "InsuranceFaqURLV2",
                            translationMap = mapOf("sectionTwo" to "FAQ"),
                        )
                    // The "FAQ" key matches the value that translationMap assigns to "sectionTwo".
                    faqsFlow.emit(
                        infos.groups["FAQ"] ?: emptyList(),
                    )
                }
            }
        }

        // Returns the Job that loadOpenClaims joins.
        fun loadPolicies(isManageInsurancePolicies: Boolean) =
            viewModelScope.launch(ExceptionHandlerFactory.createContext("loadPolicies")) {
                // Declared outside the try so the final emit at the bottom can use whatever was
                // fetched, even after an exception.
                var policies: PoliciesData? = null
                try {
                    if (isManageInsurancePolicies) {
                        tryAction {
                            policies = getPolicyListUseCase.fetchPolicies()
                            // The title is emitted before the list, so observers already have the
                            // alternate title when the list arrives.
                            alternateTitleFlow.emit(
                                if (policies?.isAlternate == true) {
                                    getGenericValueUseCase.getString(ALTERNATE_INSURANCE_TITLE, null)
                                } else {
                                    null
                                },
                            )
                            // Example: items empty and isAlternate true give "policies unknown";
                            // any non-empty items give "policies available" whatever isAlternate
                            // is; null policies, or empty items that are not alternate, give "no
                            // policies". All three branches emit Success.
                            policiesFlow.emit(
                                when {
                                    policies?.items.isNullOrEmpty() && policies?.isAlternate == true -> {
                                        policiesStatus = "policies unknown"
                                        Result2.Success(emptyList<PolicyItem>())
                                    }

                                    policies?.items.isNullOrEmpty().not() -> {
                                        policiesStatus = "policies available"
                                        // This branch is reached only when items is non-null and
                                        // non-empty, which means policies is non-null.
                                        Result2.Success(policies!!.items)
                                    }

                                    else -> {
                                        policiesStatus = "no policies"
                                        Result2.Success(emptyList<PolicyItem>())
                                    }
                                },
                            )
                        }
                    } else {
                        // With the feature off, nothing is fetched, and the null state tells the
                        // screen that no result exists.
                        policiesStatus = "policies unknown"
                        policiesFlow.emit(null)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Exceptions that reach this handler are logged, shown as Error and tracked.
                    // policiesStatus is set before the analytics call so the error detail reads
                    // "policies unknown".
                    Logger.logException(e, Logger.buildMessage("load"))
                    policiesStatus = "policies unknown"
                    policiesFlow.emit(Result2.Error(e))
                    analyticsHelper.trackErrorEvent(
                        AnalyticsEvent(
                            channel = "my account",
                            page = "my insurance policies",
                            error = "unable to load policies",
                            subChannel = "insurance",
                            detail = policiesStatus,
                        ),
                    )
                }
                // Runs after success, after the disabled branch and after a caught error. On
                // failure it receives whatever items were already fetched, or null.
                policyItemsFlow.emit(quoteFactory.createPolicyItems(policies?.items, application, policiesStatus))
            }

        fun showClaimDetails(
            claimInfo: ClaimInfo,
            policyItem: PolicyItem,
            activity: HostActivity,
        ) {
            // The snackbar's retry action dispatches a new ClaimDetails event, which looks up the
            // policy again from the current state instead of reusing this policyItem.
            viewModelScope.launch(
                ExceptionHandlerFactory.createContext(
                    "navigateToShowClaimDetailsInWebView",
                    this,
                    SnackbarEvent(
                        actionLabel = application.getString(StringIds.retry),
                        actionListener = {
                            onEvent(PoliciesListEvent.ClaimDetails(claimInfo, policyItem, activity))
                        },
                    ),
                ),
            ) {
                tryAction(disableClicks = true) {
                    insurancePolicyTasksFeatureProvider.openViewClaims(
                        activity,
                        policyItem,
                    )
                }
            }
        }

        // Single entry point for screen events. Each branch records analytics first, where it
        // records any, and then acts.
        fun onEvent(event: PoliciesListEvent) {
            when (event) {
                is PoliciesListEvent.Action -> event.onAction()

                is PoliciesListEvent.ClaimDetails -> {
                    // Find the loaded policy the claim belongs to
                    val policyType =
                        (policiesState.value as? Result2.Success)
                            ?.value
                            ?.let { it as List<PolicyItem> }
                            ?.firstOrNull { it.policyNumber == event.claimInfo.policyNumber }

                    // The click is tracked even when no policy matches; in that case the label
                    // ends in "null".
                    trackCta("view claim details ${policyType?.policyType?.code}")

                    policyType?.also {
                        showClaimDetails(event.claimInfo, it, event.activity)
                    }
                }

                is PoliciesListEvent.ContactUs -> {
                    // Both labels lead to the same noInsurancePoliciesEndpoint; only the analytics
                    // label depends on noPolicies.
                    trackCta(if (event.noPolicies) "no policies contact us" else "has policies contact us")

                    noInsurancePoliciesEndpoint?.also { endpoint ->
                        event.onNavigate(
                            WebViewRequest(
                                title = application.getString(StringResources.contactUsTitle),
                                url = endpoint.endPointUrl,
                                isWebView = endpoint.isWebView,
                                isProtectedContent = endpoint.isProtectedContent,
                                trackingEvent = null,
                                isIntlUrl = true,
                            ),
                        )
                    }
                }

                is PoliciesListEvent.CtaClick -> trackCta(event.cta.lowercase().removePunctuation())

                is PoliciesListEvent.FreeCarInsuranceGuide -> {
                    trackCta("free car insurance guide")

                    promoteFreeInsuranceGuideEndpoint?.also { endpoint ->
                        event.onNavigate(
                            WebViewRequest(
                                title = endpoint.description,
                                url = endpoint.endPointUrl,
                                isWebView = endpoint.isWebView,
                                isProtectedContent = endpoint.isProtectedContent,
                                trackingEvent = null,
                                isIntlUrl = false,
                            ),
                        )
                    }
                }

                is PoliciesListEvent.Load -> {
                    // Reads the Insurance 3.0 flag from state right after calling loadOpenClaims,
                    // which refreshes that flag inside a launched coroutine.
                    loadOpenClaims()
                    if (insurance3State.value) {
                        loadFaqs()
                    }
                }

                is PoliciesListEvent.MakePayment -> {
                    trackCta("call to make a payment")

                    // The phone callback runs only when the setting exists; the click is tracked
                    // either way.
                    getGenericValueUseCase.getString(INSURANCE_BILLING_PHONE, null)?.also(event.onPhoneClick)
                }

                is PoliciesListEvent.PolicyClick -> {
                    val label = event.task.label.orEmpty()
                    val detail = event.task.detail

                    // Unlike trackCta, this sends the task's own detail as the flow instead of
                    // policiesStatus.
                    analyticsHelper.trackEventObject(
                        ClickEvent(
                            channel = "my account",
                            page = "my insurance policies",
                            cta = label,
                            subChannel = "insurance",
                            flow = detail,
                        ),
                    )

                    event.onNavigate(
                        WebViewRequest(
                            title = event.task.url ?: event.task.title,
                            url = event.task.description.orEmpty(),
                            isWebView = event.task.isWebView,
                            isProtectedContent = event.task.isProtectedContent,
                            trackingEvent = null,
                            isIntlUrl = true,
                        ),
                    )
                }

                is PoliciesListEvent.PolicyTasksListEvent ->
                    viewModelScope.launch(ExceptionHandlerFactory.createContext("PolicyTasksListEvent", this)) {
                        tryAction {
                            // onSaved runs only after saveInsurancePolicy returns, and it receives
                            // the saved item's policy number.
                            savePolicyItemToLocalUseCase.saveInsurancePolicy(event.item)
                            event.onSaved(event.item.policyNumber)
                        }
                    }

                is PoliciesListEvent.RsoEvent ->
                    with(event) {
                        trackCta("nav roadside assistance")

                        viewModelScope.launch(
                            ExceptionHandlerFactory.createContext(
                                "PoliciesListEvent.RsoEvent",
                                this@PoliciesListViewModel,
                            ),
                        ) {
                            rsoManager.launchRso(activity)
                        }
                    }
            }
        }

        // Sends a click event with the screen's fixed channel, page and sub-channel. The flow is
        // whatever policiesStatus holds now, which is null before the first policies load
        // finishes.
        fun trackCta(cta: String) {
            analyticsHelper.trackEventObject(
                ClickEvent(
                    channel = "my account",
                    page = "my insurance policies",
                    cta = cta,
                    subChannel = "insurance",
                    flow = policiesStatus,
                ),
            )
        }

        // Keys for the feature flags, endpoints and string settings that this screen reads.
        companion object {
            private const val FEATURE_INSURANCE_POLICIES = "Manage Insurance Policies"
            private const val FEATURE_INSURANCE_3 = "Insurance 3.0"
            private const val FEATURE_FREE_INSURANCE_GUIDE = "PromoteFreeInsuranceGuideURL"
            private const val FEATURE_NO_POLICIES = "NoInsurancePoliciesURL"
            private const val ALTERNATE_INSURANCE_TITLE = "alternateInsuranceTitle"
            private const val INSURANCE_BILLING_PHONE = "insuranceBillingPhone"
        }
    }

/*
 * Backs a home insurance policy screen: it keeps the selected policy item in SavedStateHandle,
 * fetches the policy and its payment display, decides whether coverage limits are suppressed, and
 * handles screen events. loadPolicy starts two independent coroutines. One fills the policy and
 * payment-display states. The other combines a feature flag with hasActivePolicies to set the
 * suppression state and track the page view. canMakePaymentState is derived from policyFlow. A
 * policy item must be stored, through policyNumber or setPolicyItem, before loading or handling
 * events, because the policyItem getter fails when none is stored.
 */
package com.jalrazo.calif.insurance.ui.policy.home

import com.jalrazo.calif.insurance.ui.policy.home.HomeEvent as HomePolicyEvent
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import unnamed.AnalyticsHelper
import unnamed.BaseViewModel
import unnamed.CanMakePolicyPaymentUseCase
import unnamed.ClickEvent
import unnamed.ExceptionHandlerFactory
import unnamed.GetFeatureFlagUseCase
import unnamed.GetGenericValueUseCase
import unnamed.GetPolicyItemFromLocalUseCase
import unnamed.HomePolicy
import unnamed.HomePolicyRepository
import unnamed.InsuranceClaimsRepository2 as InsuranceClaimsRepository
import unnamed.PaymentStatus
import unnamed.PaymentUseCase
import unnamed.PolicyDetailPaymentDisplayUseCase
import unnamed.PolicyItem
import unnamed.ScreenInfo
import unnamed.PageTrackingKey as TrackingViewEvent

@HiltViewModel
class HomePolicyViewModel @Inject constructor(
    private val analyticsHelper: AnalyticsHelper,
    private val getHomePolicyUseCase: HomePolicyRepository,
    private val hasOpenClaimUseCase: InsuranceClaimsRepository,
    private val paymentsFeatureProvider: PaymentUseCase,
    private val savedStateHandle: SavedStateHandle,
    private val canMakePolicyPaymentUseCase: CanMakePolicyPaymentUseCase,
    private val policyDetailPaymentDisplayUseCase: PolicyDetailPaymentDisplayUseCase,
    private val getGenericValueUseCase: GetGenericValueUseCase,
    private val getFeatureFlagUseCase: GetFeatureFlagUseCase,
    private val getPolicyItemFromLocalUseCase: GetPolicyItemFromLocalUseCase
): BaseViewModel(ScreenInfo("my account", "my insurance policies:home")) {

    /**
     * Stays null until the first successful fetch, so observers must handle a policy that has not
     * yet arrived.
     */
    val _policyState = MutableStateFlow<HomePolicy?>(null)

    val policyFlow: StateFlow<HomePolicy?>
        get() = _policyState.asStateFlow()

    val _paymentDisplayState = MutableStateFlow<PaymentStatus?>(null)

    val paymentDisplayFlow = _paymentDisplayState.asStateFlow()

    val _suppressCoverageState = MutableStateFlow<Boolean?>(null)

    val suppressCoverageFlow: StateFlow<Boolean?>
        get() = _suppressCoverageState.asStateFlow()

    /**
     * Re-evaluated on each policy emission, with a null payment passed while no policy is loaded.
     * It reads false until the first evaluation and runs upstream only while collected.
     */
    val canMakePaymentState = policyFlow.map {
        canMakePolicyPaymentUseCase.canMakePayment(it?.payment)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    // Setting the policy number also loads and stores the matching local policy item
    var policyNumber: String? = null
        set(value) {
            // The field is assigned before the lookup, so it keeps the new number even if the
            // lookup below throws.
            field = value
            // Assigning null throws at value!!, and a number with no local item throws at the
            // second !!.
            val policyItem = getPolicyItemFromLocalUseCase(value!!)!!
            setPolicyItem(policyItem)
        }

    /**
     * Reads the same SavedStateHandle key that setPolicyItem writes, so the item survives state
     * restoration. It throws if nothing was ever stored.
     */
    val policyItem: PolicyItem
        get() = savedStateHandle.get<PolicyItem>("ARG_POLICY_ITEM")!!

    /**
     * Null when no value is stored under this key.
     */
    val insuranceClaimPhone: String?
        get() = getGenericValueUseCase.getString("insuranceClaimPhone", null)

    fun  setPolicyItem(policyItem: PolicyItem) {
        savedStateHandle["ARG_POLICY_ITEM"] = policyItem
    }

    private fun trackPolicyView(isSuppressed: Boolean) {
        val policyType = policyItem.policyType
        // The page name gains a " coverages suppressed" suffix when isSuppressed is true, e.g. "my
        // insurance policies:HOME coverages suppressed".
        analyticsHelper.trackViewEventObject(
            TrackingViewEvent(
                channel = "my account",
                page = "my insurance policies:HOME${if (isSuppressed) " coverages suppressed" else ""}",
                segment = "insurance",
                campaign = policyType?.code
            )
        )
    }

    fun trackClaimCallTap() {
        val policyType = policyItem.policyType
        // The page label is always the suppressed variant, whatever the current suppression state.
        analyticsHelper.trackEventObject(
            ClickEvent(
                channel = "my account",
                page = "my insurance policies:HOME coverages suppressed",
                cta = "tap to call",
                subChannel = "insurance",
                flow = policyType?.code
            )
        )
    }

    fun loadPolicy() {
        // Both launches run concurrently with their own handlers, so the suppression state may
        // arrive before or after the policy.
        viewModelScope.launch(ExceptionHandlerFactory.create(
            "load", this
        )) {
            tryAction {
                val policy = getHomePolicyUseCase.fetchHomePolicy(policyItem.policyNumber)
                _policyState.emit(policy)
                // Emitted after the policy, so a collector of paymentDisplayFlow may briefly see a
                // null display alongside a loaded policy.
                _paymentDisplayState.emit(policyDetailPaymentDisplayUseCase(policy.payment))
            }
        }
        viewModelScope.launch(ExceptionHandlerFactory.create(
            "load", this
        )) {
            tryAction {
                val isFlagOn = getFeatureFlagUseCase.isFeatureEnabled(
                    "Suppress Policy Coverage Limits"
                )
                // With the flag off, the claims repository is not called and coverage is never
                // suppressed.
                val hasOpenClaim = when(isFlagOn) {
                    true -> hasOpenClaimUseCase.hasActivePolicies()
                    else -> false
                }
                // Tracking happens before emission, so the view event is sent even if no one
                // collects the state yet.
                trackPolicyView(isSuppressed = hasOpenClaim)
                _suppressCoverageState.emit(hasOpenClaim)
            }
        }
    }

    fun handleEvent(event: HomePolicyEvent) {
        when (event) {
            is HomePolicyEvent.ViewStartEvent -> loadPolicy()
            is HomePolicyEvent.MakePaymentEvent -> {
                viewModelScope.launch(ExceptionHandlerFactory.create(
                    "HomePolicyEvent.MakePaymentEvent", this
                )) {
                    tryAction {
                        paymentsFeatureProvider.makePayment(
                            event.activity,
                            policyItem,
                            null,
                            isFullAmount = policyFlow.value?.payment?.paymentDueSummary?.minimumDue ?: 0.00 <= 0.00,
                            onNativePolicyPayBill = event.onNativePayBill,
                            onNativeViewAndManageBill = event.onNativeViewAndManageBill
                        )
                    }
                }
            }
            is HomePolicyEvent.BackEvent -> event.onBack()
            is HomePolicyEvent.CallClaimsEvent -> {
                trackClaimCallTap()
                // Throws if no claim phone value is stored, after the tap has already been
                // tracked.
                event.onPhoneNumber(insuranceClaimPhone!!)
            }
        }
    }

    companion object

}

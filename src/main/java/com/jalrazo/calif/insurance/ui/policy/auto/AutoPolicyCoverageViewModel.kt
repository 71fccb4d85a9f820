/*
 * Loads one auto vehicle's coverage for a policy number and vehicle id kept in saved state, and
 * separately decides whether coverage limits are suppressed. Screen events arrive through
 * handleEvent. Load starts two independent coroutines: one emits the matched vehicle info, and the
 * other checks a feature flag and then the claims repository before tracking a page view and
 * emitting the result. Both flows start at null, so null means not loaded yet. Set policyNumber
 * and vehicleId before Load, because their getters assert non-null.
 */
package com.jalrazo.calif.insurance.ui.policy.auto

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker
import unnamed.AutoPolicyFinder
import unnamed.BaseViewModel
import unnamed.ClickEvent
import unnamed.DebugClubSettings
import unnamed.ExceptionHandlerFactory
import unnamed.FeatureFlagManager
import unnamed.InsuranceClaimsRepository2
import unnamed.MatchedVehicleInfo
import unnamed.PageTrackingKey
import unnamed.PolicyType
import unnamed.ScreenInfo

@HiltViewModel
class AutoPolicyCoverageViewModel @Inject constructor(
    private val analyticsHelper: AnalyticsTracker,
    private val savedStateHandle: SavedStateHandle,
    private val getVehicleUseCase: AutoPolicyFinder,
    private val hasOpenClaimUseCase: InsuranceClaimsRepository2,
    private val getGenericValueUseCase: DebugClubSettings,
    private val getFeatureFlagUseCase: FeatureFlagManager,
) : BaseViewModel(ScreenInfo("my account", "my insurance policies:auto:vehicle coverage details")) {

    companion object {
        /**
         * Keys into SavedStateHandle, so both identifiers survive process recreation.
         */
        private const val SAVED_STATE_VEHICLE_ID = "SAVED_STATE_VEHICLE_ID"
        private const val SAVED_STATE_POLICY_NUMBER = "SAVED_STATE_POLICY_NUMBER"
    }

    /**
     * Becomes true only when the suppression flag is enabled and the repository call returns true;
     * it is false whenever the flag is off.
     */
    val openClaimsState = MutableStateFlow<Boolean?>(null)
    val openClaimsFlow: StateFlow<Boolean?> get() = openClaimsState.asStateFlow()
    val vehicleCoverageState = MutableStateFlow<MatchedVehicleInfo?>(null)
    val vehicleCoverageFlow: StateFlow<MatchedVehicleInfo?> get() = vehicleCoverageState.asStateFlow()
    /**
     * Reading this before it is assigned throws a NullPointerException because of the non-null
     * assertion.
     */
    var policyNumber:String
        get() { return savedStateHandle.get<String>(SAVED_STATE_POLICY_NUMBER)!! }
        set(value) { savedStateHandle[SAVED_STATE_POLICY_NUMBER] = value }
    var vehicleId:String
        get() { return savedStateHandle.get<String>(SAVED_STATE_VEHICLE_ID)!! }
        set(value) { savedStateHandle[SAVED_STATE_VEHICLE_ID] = value }

    fun loadCoverage() {
        // The two launches run concurrently, so either flow may update first, and a failure in one
        // does not stop the other.
        viewModelScope.launch(
            ExceptionHandlerFactory.createContext("load", this)
        ) {
            vehicleCoverageState.emit(
                getVehicleUseCase.findMatchingPolicy(policyNumber, vehicleId)
            )
        }

        viewModelScope.launch(
            ExceptionHandlerFactory.createContext("load", this)
        ) {
            tryAction {
                // Open claims are only checked while coverage limit suppression is enabled
                val hasOpenClaims = if (
                    getFeatureFlagUseCase.isFeatureEnabled("Suppress Policy Coverage Limits")
                ) {
                    hasOpenClaimUseCase.hasActivePolicies()
                } else {
                    false
                }
                // Tracking runs before the emit, so each load records exactly one page view, named
                // by the suppression result.
                trackSuppressedCoverage(hasOpenClaims)
                openClaimsState.emit(hasOpenClaims)
            }
        }
    }

    /**
     * Looked up again on every access and may return null when the setting is absent.
     */
    val insuranceClaimPhone get() = getGenericValueUseCase.getString("insuranceClaimPhone", null)

    /**
     * For true, the page becomes "my insurance policies:AUTO:vehicle coverage details coverages
     * suppressed"; for false, the suffix is omitted.
     */
    fun trackSuppressedCoverage(hasOpenClaims: Boolean){
        val pageTrackingKey = PageTrackingKey(
            page = "my insurance policies:AUTO:vehicle coverage details${
                if (hasOpenClaims) " coverages suppressed" else ""
            }",
            channel = "my account",
            segment = "insurance",
            campaign = PolicyType.AUTO.analyticsValue()
        )
        analyticsHelper.trackViewEventObject(pageTrackingKey)

    }

    fun handleEvent(event: AutoPolicyCoverageEvent) {
        when (event) {
            is AutoPolicyCoverageEvent.Load -> {
                loadCoverage()
            }
            is AutoPolicyCoverageEvent.CallPhone -> {
                // Throws if the phone setting is missing; if the callback throws, the click is not
                // tracked.
                event.callback(
                    insuranceClaimPhone!!
                )
                // Always reports the suppressed page name, whatever openClaimsState holds.
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "my account",
                        page = "my insurance policies:AUTO:vehicle coverage details coverages suppressed",
                        subChannel = "insurance",
                        cta = "tap to call",
                        flow = PolicyType.AUTO.analyticsValue()
                    )
                )
            }
            is AutoPolicyCoverageEvent.Callback -> {
                // Forwarded without any analytics.
                event.callback()
            }
        }
    }
}

package com.jalrazo.calif.insurance.ui.policy.claims

import android.app.Application
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AnalyticsHelper
import unnamed.BaseViewModel
import unnamed.ClickEvent
import unnamed.ExceptionHandlerFactory
import unnamed.GetPoliciesListUseCase
import unnamed.HostActivity
import unnamed.PageTrackingKey
import unnamed.PolicyItem
import unnamed.PolicyItemNavigator
import unnamed.SnackbarEvent as SnackbarData
import unnamed.StringRes

/**
 * Allows selection of a specific policy for the purpose of filing or
 * viewing the status of a claim.
 */
@HiltViewModel
class SelectPolicyViewModel @Inject constructor(
    private val analyticsHelper: AnalyticsHelper,
    private val getPoliciesListUseCase: GetPoliciesListUseCase,
    private val insurancePolicyTasksFeatureProvider: PolicyItemNavigator,
    private val application: Application
) : BaseViewModel(
    PageTrackingKey(
        channel = "my account",
        page = "view or file claim select policy",
        segment = "insurance",
        source = "policies available"
    )
) {
    companion object

    // The policies which can be selected on this screen.
    private val eventFlow = MutableStateFlow<List<PolicyItem>?>(null)

    // The UI state, based on the policies which can currently be selected
    val uiState = eventFlow.asStateFlow()

    /**
     * Properties initialize in declaration order, so eventFlow must stay declared above this
     * block. Calling loadPolicies again re-queries and replaces the list.
     */
    init {
        // Load the selectable policies as soon as this view model is created.
        loadPolicies()
    }

    /**
     * Loads and supplies any policies which can be selected to the response flow
     * controlling the UI of this screen.
     */
    fun loadPolicies() {
        // Launch a coroutine used to pull the policy items of the user.
        viewModelScope.launch(ExceptionHandlerFactory
            .createContext("load", this)) {
            // Request the list of the user's policies.
            val policiesResponse = getPoliciesListUseCase()
            // uiState stays null until the list is emitted below. Null therefore means not yet
            // loaded, while an empty list means no policy supports claims. Policies whose
            // abilities are null count as not supporting claims.
            val policiesList = policiesResponse.data

            // Keep only the policies which can be used in connection
            // with the "file or view claim" flow.
            val policiesForClaimsProcess =
                policiesList.filter { it.abilities?.supportsClaims ?: false }

            // Supply the policies for triggering the claims process
            // to the state flow which will be monitored by the UI.
            eventFlow.emit(policiesForClaimsProcess)
        }
    }

    /**
     * Navigates to the "Claim Status" screen for the given policy. Should this
     * fail, a snackbar offers to retry the selection.
     *
     * @param policyItem The policy for which the information on claims should be
     * used to drive the appearance of the "Claim Status" screen.
     * @param activity The Android activity that we are launching the native screen from
     */
    fun navigateToClaimStatus(policyItem: PolicyItem, activity: HostActivity) {
        // Launch a coroutine which opens the claims of the policy.
        viewModelScope.launch(
            ExceptionHandlerFactory.createContext(
                "navigateToShowClaimStatusInWebView",
                this,
                SnackbarData(
                    message = application.getString(StringRes.claim_status_error_message),
                    actionListener = {
                        // Upon a retry, select the policy once more.
                        handleEvent(SelectPolicyEvent.PolicySelectedEvent(policyItem, activity))
                    }
                )
            )
        ) {
            // Exceptions thrown here go to the handler context, which shows the snackbar. Its
            // retry re-dispatches PolicySelectedEvent through handleEvent, so each retry is
            // tracked in analytics again.
            insurancePolicyTasksFeatureProvider.openViewClaims(activity, policyItem)
        }
    }

    /**
     * A request to modify the state of the UI controlled by this
     * view model has been made.  Locate what the event signifies
     * and execute any mandated logic.
     *
     * @param event The event to handle.
     */
    fun handleEvent(event: SelectPolicyEvent) {
        when (event) {
            // Hand the back tap to the supplied callback.
            is SelectPolicyEvent.BackEvent -> event.onBack.invoke()

            // A policy has been selected.  Trigger the next step
            // of the "file or view a claim" flow.
            is SelectPolicyEvent.PolicySelectedEvent -> {
                // Tracking happens before navigation is launched, so the click is recorded even
                // when opening the claims fails. A policy with no type is reported with an empty
                // link name.
                analyticsHelper.trackEventObject(
                    trackingEvent = ClickEvent(
                        channel = "my account",
                        page = "view or file claim select policy",
                        cta = event.policyItem.policyType?.code ?: "",
                        subChannel = "insurance",
                        flow = "policies available"
                    )
                )
                // Navigation runs in a coroutine, so handleEvent returns before the claims screen
                // opens.
                navigateToClaimStatus(event.policyItem, event.activity)
            }
        }
    }
}

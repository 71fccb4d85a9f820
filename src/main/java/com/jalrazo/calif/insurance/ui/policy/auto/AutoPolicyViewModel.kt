package com.jalrazo.calif.insurance.ui.policy.auto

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
import unnamed.AnalyticsTracker
import unnamed.AutoPolicy
import unnamed.BaseViewModel
import unnamed.CanMakePolicyPaymentUseCase
import unnamed.CardItem
import unnamed.ExceptionHandlerFactory
import unnamed.GetAutoPolicyUseCase
import unnamed.GetPolicyItemFromLocalUseCase
import unnamed.PageTrackingKey
import unnamed.PaymentStatus
import unnamed.PaymentUseCase
import unnamed.PolicyDetailPaymentDisplayUseCase
import unnamed.PolicyItem
import unnamed.ScreenInfo
import unnamed.StringUtils

/**
 * Class handles all of the logic behind the Auto Policy screen
 *
 * @property analyticsHelper the helper for sending off analytics
 * @property savedStateHandle the state handler that keeps the selected policy item
 * @property paymentsFeatureProvider the payment feature provider for perform payment tasks
 * @property getAutoPolicyUseCase the use case that handles getting the auto policy
 * @property canMakePolicyPaymentUseCase the use case that handles calculating whether or not
 * a user can pay their Auto policy
 * @property policyDetailPaymentDisplayUseCase the use case that handles the logic behind
 * fetching which payment information should be displayed for the auto policy
 */
@HiltViewModel
class AutoPolicyViewModel @Inject constructor(
    private val analyticsHelper: AnalyticsTracker,
    private val savedStateHandle: SavedStateHandle,
    private val paymentsFeatureProvider: PaymentUseCase,
    private val getAutoPolicyUseCase: GetAutoPolicyUseCase,
    private val canMakePolicyPaymentUseCase: CanMakePolicyPaymentUseCase,
    private val policyDetailPaymentDisplayUseCase: PolicyDetailPaymentDisplayUseCase,
    private val getPolicyItemFromLocalUseCase: GetPolicyItemFromLocalUseCase
) : BaseViewModel(
        screenInfo = ScreenInfo(
            channel = "my account",
            page = "my insurance policies:auto"
        )
    ) {

    /**
     * The callable property [_policyType]
     *
     * A mutable state property that holds the policy that's being shown
     */
    val _policyType = MutableStateFlow<AutoPolicy?>(null)

    /**
     * The callable property [_paymentType]
     *
     * A mutable state property that holds what kind of payment data
     * is displayed on the policy screen
     */
    val _paymentType = MutableStateFlow<PaymentStatus?>(null)

    /**
     * The callable property [displayType] that exposes the [_paymentType] property
     * as an immutable state
     */
    val displayType = _paymentType.asStateFlow()
    private var policyId: String? = null

    /**
     * The callable property [paymentEnabled] that checks whether or not the user
     * can pay their policy online
     */
    val paymentEnabled = policyFlow.map { policy ->
        canMakePolicyPaymentUseCase.execute(policy?.payment)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(),
        false
    )

    /**
     * The callable property [policyFlow] that allows for immutable state for the [_policyType]
     */
    val policyFlow
        get() = _policyType.asStateFlow()
    /**
     * The callable property [extractedDocuments] that returns a collection of strings that include
     * the discounts a person applies to their policy for a car
     */
    val extractedDocuments: StateFlow<List<String>?>
        get() = policyFlow.map { temporaryPolicy ->
            val temporaryDrivers = temporaryPolicy?.drivers
            val temporaryVehicles = temporaryPolicy?.vehicles
            val isDriverVehicleViable =
                temporaryDrivers?.any {
                    // A driver or vehicle counts only when its list is non-null; an empty but
                    // non-null list still counts.
                    it?.values != null
                } == true || temporaryVehicles?.any { it?.discounts != null } == true

            val multiPolicyDiscounts = temporaryPolicy?.multiPolicyDiscounts
            val otherDiscounts = temporaryPolicy?.otherDiscounts

            // Returns null only when every source is absent. A non-null but empty discount list
            // gives an empty list instead, so null and empty mean different things to observers.
            return@map if (isDriverVehicleViable || multiPolicyDiscounts != null || otherDiscounts !=
                null
            ) {
                // Distinct runs after case normalization, so duplicates are compared in their
                // normalized form. For example, the same discount on two drivers and one vehicle
                // appears once.
                listOfNotNull(
                    temporaryDrivers?.mapNotNull { it?.values }?.flatten(),
                    temporaryVehicles?.mapNotNull { it?.discounts }?.flatten(),
                    multiPolicyDiscounts,
                    otherDiscounts
                ).flatten().filterNotNull().map { value -> StringUtils.normalizeWordCase(value) }
                    .distinct()
            } else {
                // Also the value while no policy is loaded, matching the initial value.
                null
            }
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            initialValue = null
        )

    /**
     * The callable property [savedPolicyItem] that fetches the saved model for
     * the auto policy
     */
    val savedPolicyItem
        get() = savedStateHandle.get<PolicyItem>(KEY_POLICY_ITEM)!!

    /**
     * The function [loadPolicy] that propagates the [AutoPolicy] object from the savedPolicyItem
     * property
     * It also sends a view event to the analytics helper
     */
    fun loadPolicy() {
        viewModelScope.launch(
            ExceptionHandlerFactory.createContext("load", this)
        ) {
            tryAction {
                // savedPolicyItem throws if no item was saved, so setSavedPolicyItem or
                // setPolicyId must run first.
                val temporaryAutoPolicy = getAutoPolicyUseCase.execute(savedPolicyItem.policyNumber)
                // The policy is published before the payment display is computed. If that
                // computation throws, the new policy stays shown while the payment type keeps its
                // previous value.
                _policyType.emit(temporaryAutoPolicy)
                _paymentType.emit(
                    policyDetailPaymentDisplayUseCase.execute(temporaryAutoPolicy.payment)
                )
            }
        }
        // This runs synchronously, outside the launched coroutine and its tryAction, so the view
        // event is sent before the policy finishes loading. A missing saved item throws here to
        // the caller.
        val temporaryPolicyItemCode = savedPolicyItem.policyType?.code
        analyticsHelper.trackViewEventObject(
            PageTrackingKey(
                "my account",
                page = "my insurance policies:AUTO",
                segment = "insurance",
                campaign = temporaryPolicyItemCode
            )
        )
    }

    /**
     * The function [onEvent] is the external handler to react to certain
     * events that occur during runtime
     */
    fun onEvent(event: AutoPolicyEvent) {
        when (event) {
            is AutoPolicyEvent.BackEvent -> {
                event.onBack()
            }
            is AutoPolicyEvent.ViewStartEvent -> {
                loadPolicy()
            }
            is AutoPolicyEvent.ViewProofOfInsuranceCardEvent -> {
                event.onMyCards(savedPolicyItem.policyNumber, CardItem.Type.PROOF_OF_INSURANCE)
            }
            is AutoPolicyEvent.MakePaymentEvent -> {
                viewModelScope.launch(
                    ExceptionHandlerFactory.createContext("AutoPolicyEvent.MakePaymentEvent", this)
                ) {
                    tryAction {
                        // isBalanceZero is true when no policy has loaded yet, because minimumDue
                        // then defaults to 0.0. It is also true for a credit, for example -5.0 <=
                        // 0.0.
                        paymentsFeatureProvider.execute(
                            context = event.activity,
                            policyItem = savedPolicyItem,
                            nativePayBill = event.onNativePayBill,
                            nativeViewAndManageBill = event.onNativeViewAndManageBill,
                            paymentAfterDueDate = null,
                            isBalanceZero = (
                                (policyFlow.value?.payment?.paymentDueSummary?.minimumDue ?: 0.0)
                                    <= 0.0
                                )
                        )
                    }
                }
            }
            is AutoPolicyEvent.ShowVehicleDetailsEvent -> {
                event.onAutoCoverage(
                    savedPolicyItem.policyNumber,
                    event.vehicleId
                )
            }
        }
    }
    /**
     * Sets the policy item for the auto policy screen
     * @param [value] the policy summary model to associate
     */
    fun setSavedPolicyItem(value: PolicyItem) {
        // Keeping the item in the SavedStateHandle lets savedPolicyItem read it back after the
        // view model is recreated from saved state.
        savedStateHandle[KEY_POLICY_ITEM] = value
    }
    /**
     * Sets the policy id and fetches the policy from the data source
     * @param [value] the id to associate with
     */
    fun setPolicyId(value: String?) {
        // The id is stored before the lookup, so it stays set even if the lookup below throws.
        policyId = value
        // Throws when value is null or when no local policy item matches it. The saved item is
        // replaced only on success.
        setSavedPolicyItem(
            getPolicyItemFromLocalUseCase.execute(value!!)!!
        )
    }
    companion object {
        /**
         * Key under which the selected policy item is kept in the saved state
         */
        private const val KEY_POLICY_ITEM = "SAVED_STATE_POLICY_ITEM"
    }
}

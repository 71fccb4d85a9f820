/*
 * Loads one bill and works out which actions the view and manage bill page offers. loadBill reads
 * the latest stored checkout event, or else the stored product, and builds a Checkout from it. It
 * fills billingState with a full-balance payment dated today, then productDetailsState, from which
 * every fromProduct flow recomputes. loadPending lets ViewStartEvent load only once until an event
 * that navigates away sets it again. So returning from pay bill, autopay, payment method or a
 * payment reloads the bill. Pay now submits billingState as built at load, while payInProgress
 * drives the modal.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import android.app.Application
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import unnamed.BaseViewModel
import unnamed.Checkout
import unnamed.CheckoutDetails
import unnamed.CheckoutEventStore
import unnamed.CheckoutFactory
import unnamed.DateUtils
import unnamed.ExceptionHandlerFactory
import unnamed.GetEndpointUseCase
import unnamed.GetProductDetailsFromLocalUseCase
import unnamed.PageTrackingKey
import unnamed.Payment
import unnamed.PaymentCheckoutEventLocalSource
import unnamed.PaymentCheckoutProcessor
import unnamed.PaymentMethod
import unnamed.PaymentMethodHelper
import unnamed.PaymentOption
import unnamed.PolicyItemNavigator
import unnamed.ProductDetails
import unnamed.ProductDetailsSaver
import unnamed.R

/**
 * Backs view and manage bill (written from its callers: the checkout graph and CheckoutScreen).
 * It loads the bill the checkout event names, as pay bill does, and says which of the bill's
 * actions the screen offers; an overdue bill is paid from this page with the stored payment method.
 */
@HiltViewModel
class ViewAndManageBillViewModel @Inject constructor(
    private val checkoutFactory: CheckoutFactory,
    private val getPaymentCheckoutEventFromLocalUseCase: PaymentCheckoutEventLocalSource,
    private val getProductDetailsFromLocalUseCase: GetProductDetailsFromLocalUseCase,
    private val payNowUseCase: PaymentCheckoutProcessor,
    private val saveProductDetailsToLocalUseCase: ProductDetailsSaver,
    private val saveCheckoutDetailsToLocalUseCase: CheckoutEventStore,
    private val policyItemNavigator: PolicyItemNavigator,
    private val getEndpointUseCase: GetEndpointUseCase,
    private val application: Application,
) : BaseViewModel(PageTrackingKey("my account", "view and manage bill")) {

    /**
     * Assigned in loadBill before any product is emitted. headerTitle and headerSubTitle call it
     * only for a non-null product, so it is always set by then.
     */
    private lateinit var checkout: Checkout
    /**
     * True means the next ViewStartEvent loads the bill; it starts true so the first start loads.
     */
    private var loadPending = true

    /**
     * Null until the first load ends. billingState is emitted before it, so once a product is
     * visible its billing details are already set, which the route's !! reads depend on.
     */
    private val productDetailsState = MutableStateFlow<ProductDetails?>(null)
    val productDetails: StateFlow<ProductDetails?> = productDetailsState.asStateFlow()

    private val billingState = MutableStateFlow<CheckoutDetails?>(null)
    fun getBillingState(): StateFlow<CheckoutDetails?> = billingState.asStateFlow()

    /**
     * Yields initial until a product arrives, then rule's result for it. It is shared eagerly in
     * viewModelScope, so the value keeps up with the product even with no collector.
     */
    private fun <T> fromProduct(initial: T, rule: (ProductDetails) -> T): StateFlow<T> =
        productDetailsState.map { it?.let(rule) ?: initial }.stateIn(viewModelScope, SharingStarted.Eagerly, initial)

    val headerTitle: StateFlow<String> = fromProduct("") { checkout.formatTitle(application, it) }
    val headerSubTitle: StateFlow<String> = fromProduct("") { checkout.formatDescription(application, it) }

    /** Review payment while something is due, make another payment when not; none when payments are off. */
    val reviewPaymentButtonText: StateFlow<String?> = fromProduct(null) {
        // With payments allowed, a balance of 25.0 gives review payment and 0.0 gives make another
        // payment.
        if (!it.paymentInfo.isAllowPayment) null
        else application.getString(if (balanceOf(it.paymentInfo) > 0.0) R.string.review_payment else R.string.make_another_payment)
    }
    val showChangePaymentAmount: StateFlow<Boolean> = fromProduct(false) {
        // The amount can change only when payment is allowed, something is owed, and autopay is
        // not enrolled.
        it.paymentInfo.isAllowPayment && balanceOf(it.paymentInfo) > 0.0 && !isEnrolled(it.paymentInfo)
    }
    /**
     * With autopay setup allowed, an enrolled bill can be edited here while one not enrolled is
     * offered enrollment (below); with setup not allowed, neither shows.
     */
    val isAutoPayEditable: StateFlow<Boolean> = fromProduct(false) {
        isEnrolled(it.paymentInfo) && it.paymentInfo.isAllowAutoPaySetup
    }
    val showEnrollInAutoPay: StateFlow<Boolean> = fromProduct(false) {
        !isEnrolled(it.paymentInfo) && it.paymentInfo.isAllowAutoPaySetup
    }
    val isPaymentDateEditable: StateFlow<Boolean> = fromProduct(false) { it.paymentInfo.isAllowScheduledPayment }
    /**
     * The date is read when the product is emitted, so these two do not flip if the page stays
     * open past the due date without a reload.
     */
    val isOverDuePayment: StateFlow<Boolean> = fromProduct(false) { isOverDue(it.paymentInfo, DateUtils.currentDate()) }
    val showPayNowButton: StateFlow<Boolean> = fromProduct(false) {
        it.paymentInfo.isAllowPayment && isOverDue(it.paymentInfo, DateUtils.currentDate())
    }

    /** True while a payment made from this page is being processed. */
    private val payInProgress = MutableStateFlow(false)
    /**
     * The screen shows a modal for as long as a pay-now submission runs.
     */
    val showWebViewModal: StateFlow<Boolean> = payInProgress.asStateFlow()

    internal fun onEvent(event: ViewAndManageBillEvent) {
        when (event) {
            is ViewAndManageBillEvent.ViewStartEvent -> if (loadPending) {
                loadPending = false
                loadBill()
            }
            is ViewAndManageBillEvent.BackEvent -> {
                // Set before leaving so the next start reloads.
                loadPending = true
                event.onBack()
            }
            is ViewAndManageBillEvent.ViewInsurancePolicyEvent -> productDetailsState.value?.let {
                // Passes the policy number, or the product number when there is no policy info.
                // This and the billing summary do nothing until a product has loaded.
                event.onAutoPolicyDetails(it.policyInfo?.policyNumber ?: it.productNumber)
            }
            is ViewAndManageBillEvent.ViewPaymentsActivityEvent -> productDetailsState.value?.let {
                viewModelScope.launch(ExceptionHandlerFactory.create("ViewPaymentsActivityEvent", this)) {
                    policyItemNavigator.openBillingSummary(event.activity, it.productNumber)
                }
            }
            is ViewAndManageBillEvent.ViewMembershipEvent -> event.onMembership()
            is ViewAndManageBillEvent.ChangePaymentDateEvent -> leaveForPayBill(event.onPayBill)
            is ViewAndManageBillEvent.ChangePaymentAmountEvent -> leaveForPayBill(event.onPayBill)
            is ViewAndManageBillEvent.ReviewPaymentEvent -> leaveForPayBill(event.onPayBill)
            is ViewAndManageBillEvent.AddOrUpdatePaymentMethodEvent ->
                if (billingState.value?.paymentMethod == null) saveAndGo(event.onAddNewPaymentMethodType)
                else leaveForPayBill(event.onPayBill)
            is ViewAndManageBillEvent.EnrollInAutoPayEvent -> saveAndGo(event.onEnrollInAutoPay)
            is ViewAndManageBillEvent.ModifyAutoPayEnrollmentEvent ->
                getEndpointUseCase.getEndpoint("EnrollInAutoPayURL", true)?.endPointUrl?.let(event.onWebView)
            is ViewAndManageBillEvent.PayNowEvent -> payNow(event)
        }
    }

    /**
     * Builds the bill state from local data; see the order rule on productDetailsState.
     */
    private fun loadBill() {
        viewModelScope.launch(ExceptionHandlerFactory.create("load", this)) {
            tryAction(true) {
                // With no stored checkout event, the product comes from local storage and the
                // Checkout is built from it; the !! throws when neither is stored.
                val paymentCheckoutEvent = getPaymentCheckoutEventFromLocalUseCase.getLatestPaymentCheckoutEvent()
                val details = if (paymentCheckoutEvent == null) {
                    getProductDetailsFromLocalUseCase.execute()!!.also { checkout = checkoutFactory.createCheckoutFromProduct(it) }
                } else {
                    checkout = checkoutFactory.createCheckoutFromEvent(paymentCheckoutEvent)
                    // The summary is loaded by policy number when the event has a policy item,
                    // else by product number.
                    checkout.loadPaymentSummary(paymentCheckoutEvent.policyItem?.policyNumber ?: paymentCheckoutEvent.productNumber)
                }
                val method = defaultPaymentMethod(details)
                // Starts as a full-balance payment dated today in Los Angeles time. The default
                // method fills card or eCheck by its type and the other stays null; a balance of
                // 0.0 gives an amount of 0.0.
                billingState.emit(
                    CheckoutDetails(
                        details.productNumber,
                        null,
                        paymentAmount = balanceOf(details.paymentInfo),
                        paymentType = "total",
                        paymentOption = PaymentOption.TOTAL,
                        paymentDate = DateUtils.formatSlashDate(DateUtils.currentDate(), "America/Los_Angeles"),
                        card = method as? unnamed.CardInfo,
                        eCheck = method as? unnamed.ECheckPaymentMethod,
                    )
                )
                // Emitted last; see productDetailsState.
                productDetailsState.emit(details)
            }
        }
    }

    /** Pay bill loads the bill again from the checkout event, so it is reloaded here on return. */
    private fun leaveForPayBill(onPayBill: () -> Unit) {
        // Set before calling out so the start after the return reloads.
        loadPending = true
        onPayBill()
    }

    /** The autopay and payment method screens read the bill from the local store. */
    private fun saveAndGo(next: () -> Unit) {
        // Does nothing until both the product and the billing details are loaded.
        val details = productDetailsState.value ?: return
        val billing = billingState.value ?: return
        viewModelScope.launch(ExceptionHandlerFactory.create("navigate", this)) {
            saveProductDetailsToLocalUseCase.saveProductDetails(details)
            saveCheckoutDetailsToLocalUseCase.saveCheckoutDetails(billing)
            // Navigates only after both saves finish, since the next screen reads them.
            loadPending = true
            next()
        }
    }

    private fun payNow(event: ViewAndManageBillEvent.PayNowEvent) {
        // Does nothing until both are loaded.
        val details = productDetailsState.value ?: return
        val billing = billingState.value ?: return
        viewModelScope.launch(ExceptionHandlerFactory.create("ViewAndManageBillEvent.PayNowEvent", this)) {
            tryAction(true) {
                try {
                    // Cleared in finally, so the modal closes even when submitPayment throws.
                    payInProgress.emit(true)
                    // The error callbacks pass the reason's name and the deleted flag as strings;
                    // the route turns them back with Reason.valueOf and toBoolean.
                    payNowUseCase.submitPayment(
                        details,
                        billing,
                        event.onPaymentConfirmation,
                        { reason -> event.onPaymentErrorEditPaymentMethod(reason.name) },
                        { paymentMethodDeleted -> event.onPaymentError(paymentMethodDeleted.toString()) },
                    )
                    // Reached only when submitPayment returns without throwing.
                    loadPending = true
                } finally {
                    payInProgress.emit(false)
                }
            }
        }
    }

    internal companion object {
        /**
         * A missing due summary or balance counts as 0.0, which turns off review payment, change
         * amount, pay now and overdue.
         */
        fun balanceOf(payment: Payment): Double = payment.paymentDueSummary?.balanceAmount ?: 0.0

        /**
         * Missing autoPayDetails counts as not enrolled.
         */
        fun isEnrolled(payment: Payment): Boolean = payment.autoPayDetails?.isEnrolledInAutoPay == true

        /** A bill is overdue when a balance is left after its due day has passed. */
        fun isOverDue(payment: Payment, now: Date): Boolean =
            balanceOf(payment) > 0.0 && DateUtils.validateDateRangeAt(payment.paymentDueSummary?.dueDate, now).expired

        /** The stored method last used to pay, else the first stored card, else the first bank account. */
        fun defaultPaymentMethod(details: ProductDetails): PaymentMethod? {
            // The cards are searched before the bank accounts for the last used method.
            val lastUsed = details.paymentInfo.lastUsedAccount
            val cards = PaymentMethodHelper.getCards(details).orEmpty()
            val eChecks = PaymentMethodHelper.getECheckAccounts(details).orEmpty()
            // A card matches when its brand, last four and expiry all equal the last used card's;
            // an account matches when its number equals the last used one. With only a last-used
            // eCheck that matches, it wins over the first card. With no match, the first card is
            // used, then the first account, else null.
            return cards.firstOrNull {
                lastUsed?.creditCard?.let { c -> c.brand == it.brand && c.lastFour == it.lastFour && c.expiry == it.expiry } == true
            } ?: eChecks.firstOrNull { e -> lastUsed?.eCheck?.accountNumber?.let { it == e.accountNumber } == true }
            ?: cards.firstOrNull() ?: eChecks.firstOrNull()
        }
    }
}

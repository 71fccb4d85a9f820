/*
 * Backs the payment error screen: on view start it loads the stored product and checkout details,
 * looks up a support phone number in settings based on the product category, and logs a page view.
 * It then handles call-agent, go-back and retry events, logging each as a click. Go-back and retry
 * save both details objects again before calling the chosen navigation callback. A flag kept in
 * SavedStateHandle picks the page name used in the view event. PayBillViewStartEvent must be
 * handled first, because the other events read the lateinit details it fills.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AccountManagerHelper
import unnamed.AnalyticsTracker
import unnamed.BaseViewModel
import unnamed.CheckoutDetails
import unnamed.CheckoutDetailsRepository
import unnamed.CheckoutEventStore
import unnamed.ClickEvent
import unnamed.DebugClubSettings
import unnamed.ExceptionHandlerFactory
import unnamed.GetProductDetailsFromLocalUseCase
import unnamed.LocaleProvider as LocaleDefaults
import unnamed.PageTrackingKey
import unnamed.ProductCategory
import unnamed.ProductDetails
import unnamed.ProductDetailsSaver
import unnamed.ScreenInfo

@HiltViewModel
class PaymentErrorViewModel
@Inject
constructor(
    private val savedStateHandle: SavedStateHandle,
    accountManagerHelper: AccountManagerHelper,
    private val analyticsHelper: AnalyticsTracker,
    private val getGenericValueUseCase: DebugClubSettings,
    private val getProductDetailsFromLocalUseCase: GetProductDetailsFromLocalUseCase,
    private val getCheckoutDetailsFromLocalUseCase: CheckoutDetailsRepository,
    private val saveProductDetailsToLocalUseCase: ProductDetailsSaver,
    private val saveCheckoutDetailsToLocalUseCase: CheckoutEventStore,
) : BaseViewModel(ScreenInfo("my account", "unable to process payment error")) {

    // Starts empty and is filled only once the settings lookup in onPayBillViewStart finishes.
    private val mutablePhoneNumber = MutableStateFlow("")

    val user = accountManagerHelper.getUser()
    val phoneNumber = mutablePhoneNumber.asStateFlow()
    // Kept in SavedStateHandle so it survives recreation. A missing or null entry reads as false.
    var isPaymentMethodDeleted: Boolean
        get() = savedStateHandle.get<Boolean>(SAVED_STATE_DELETED_PAYMENT_METHOD) == true
        set(value) {
            savedStateHandle[SAVED_STATE_DELETED_PAYMENT_METHOD] = value
        }
    lateinit var productDetails: ProductDetails
    lateinit var checkoutDetails: CheckoutDetails

    fun hasPaymentMethods(productDetails: ProductDetails): Boolean {
        val paymentMethods = productDetails.paymentMethods
        // Missing lists count as zero. Null paymentMethods gives 0 + 0 = 0, so false. Two cards
        // and no eChecks list gives 2 + 0 = 2, so true.
        val count = (paymentMethods?.cards?.size ?: 0) + (paymentMethods?.eChecks?.size ?: 0)

        return count > 0
    }

    fun onPayBillViewStart() {
        // The !! throws if nothing is stored locally. Both assignments must happen before any
        // click event, or reading the lateinit properties throws
        // UninitializedPropertyAccessException.
        this.productDetails = getProductDetailsFromLocalUseCase.execute()!!
        this.checkoutDetails = getCheckoutDetailsFromLocalUseCase.loadCheckoutDetails()!!

        // The phone lookup runs asynchronously, so the tracking call below runs without waiting
        // for it.
        viewModelScope.launch {

            // MEMBERSHIP products read the member services key. Every other category reads the
            // insurance payment key. A null result is emitted as an empty string.
            val genericText =
                when (productDetails.productCategory) {
                    ProductCategory.MEMBERSHIP -> "memberServicesPhone"
                    else -> "GV_InsurancePaymentPhoneNumber"
                }

            val phoneFromGenericVal = getGenericValueUseCase.getString(genericText, null)
            mutablePhoneNumber.emit(phoneFromGenericVal ?: "")
        }

        val eventName =
            if (isPaymentMethodDeleted)
                "unable to process payment error stored payment method deleted"
            else "unable to process payment error"

        // The error attribute is lowercased with the app's default locale and falls back to
        // "system error" when errorType is null. A null sourceSystemTag becomes an empty string.
        analyticsHelper.trackViewEventObject(
            PageTrackingKey(
                channel = "my account",
                page = eventName,
                segment = "payment",
                campaign = productDetails.productCategory.analyticsName,
                source = checkoutDetails.checkoutId,
                attributes =
                    mutableMapOf(
                        "error" to
                            (checkoutDetails.errorType?.lowercase(LocaleDefaults.defaultLocale)
                                ?: "system error"),
                        "ins_sys" to productDetails.sourceSystemTag.orEmpty())))
    }

    fun saveAndNavigate(
        productDetails: ProductDetails,
        checkoutDetails: CheckoutDetails,
        onNavigate: () -> Unit
    ) {
        // The two saves run in order and onNavigate runs only after both return. If either save
        // throws, navigation is skipped and the exception goes to the handler made for "navigate".
        viewModelScope.launch(ExceptionHandlerFactory.create("navigate", this)) {
            saveProductDetailsToLocalUseCase.saveProductDetails(productDetails)
            saveCheckoutDetailsToLocalUseCase.saveCheckoutDetails(checkoutDetails)
            onNavigate()
        }
    }

    fun handleEvent(event: CheckoutRetryEvent) {

        when (event) {
            is CheckoutRetryEvent.PayBillViewStartEvent -> {
                onPayBillViewStart()
            }
            is CheckoutRetryEvent.CallAgentEvent -> {
                // Passes whatever value the flow holds now, which is still empty if the lookup has
                // not finished.
                event.onPhoneNumber(phoneNumber.value)

                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "my account",
                        page = "unable to process payment error",
                        cta = "call agent",
                        subChannel = "payment",
                        flow = productDetails.productCategory.analyticsName,
                        customData = mapOf("flow2" to checkoutDetails.checkoutId, "ins_sys" to productDetails.sourceSystemTag)))
            }
            is CheckoutRetryEvent.PayBillBackEvent -> {
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "my account",
                        page = "unable to process payment error",
                        cta = "go back",
                        subChannel = "payment",
                        flow = productDetails.productCategory.analyticsName,
                        customData = mapOf("flow2" to checkoutDetails.checkoutId, "ins_sys" to productDetails.sourceSystemTag)))

                // Stores the details in use again before going back, so the next screen reads the
                // same data.
                saveAndNavigate(productDetails, checkoutDetails, event.onPayBill)
            }
            is CheckoutRetryEvent.RetryEvent -> {
                // This click always uses the deleted-payment-method page name, whatever
                // isPaymentMethodDeleted holds.
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        channel = "my account",
                        page = "unable to process payment error stored payment method deleted",
                        cta = "try again",
                        subChannel = "payment",
                        flow = productDetails.productCategory.analyticsName,
                        customData = mapOf("flow2" to checkoutDetails.checkoutId, "ins_sys" to productDetails.sourceSystemTag)))

                // Retry with a stored payment method if one exists, otherwise add a new one
                val noPaymentMethodFound = hasPaymentMethods(productDetails)
                // Despite its name, noPaymentMethodFound holds the result of hasPaymentMethods.
                // One stored card therefore selects onPayBill, and zero cards or eChecks selects
                // onAddNewPaymentMethodType.
                saveAndNavigate(
                    productDetails, checkoutDetails,
                    if (noPaymentMethodFound) event.onPayBill
                    else event.onAddNewPaymentMethodType,
                )
            }
        }
    }

    companion object {
        /**
         * Key under which isPaymentMethodDeleted is read and written in SavedStateHandle.
         */
        const val SAVED_STATE_DELETED_PAYMENT_METHOD = "SAVED_STATE_DELETED_PAYMENT_METHOD"
    }
}

/*
 * Drives the AutoPay enrollment screen. On ViewStartEvent it reads product and checkout details
 * from local storage, loads the copy text for the product type into inputFlow, and logs a page
 * view. Yes and No events build changed copies of the product details with AutoPay turned on or
 * off. A coroutine saves both records locally and then calls the pay-bill callback. The terms
 * event looks up the terms endpoint for the product type and passes a web view request to the
 * caller. ViewStartEvent must come first, because the other events read lateinit fields.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.lifecycle.viewModelScope
import com.common.app.domain.model.Endpoint
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AccountManagerHelper
import unnamed.AnalyticsTracker
import unnamed.AutoPayDetails
import unnamed.BaseViewModel
import unnamed.CheckoutDetails
import unnamed.CheckoutDetailsRepository
import unnamed.CheckoutEventStore
import unnamed.ClickEvent
import unnamed.DateUtils
import unnamed.DebugClubSettings
import unnamed.ExceptionHandlerFactory
import unnamed.GetEndpointUseCase
import unnamed.GetProductDetailsFromLocalUseCase
import unnamed.PageTrackingKey
import unnamed.ProductCategory.ProductType
import unnamed.ProductDetails
import unnamed.ProductDetailsSaver
import unnamed.ScreenInfo
import unnamed.User
import unnamed.WebViewRequest2

@HiltViewModel
class EnrollInAutoPayViewModel @Inject constructor(
    accountManagerHelper: AccountManagerHelper,
    private val analyticsHelper: AnalyticsTracker,
    private val getGenericValueUseCase: DebugClubSettings,
    private val getEndpointUseCase: GetEndpointUseCase,
    private val getProductDetailsFromLocalUseCase: GetProductDetailsFromLocalUseCase,
    private val getCheckoutDetailsFromLocalUseCase: CheckoutDetailsRepository,
    private val saveProductDetailsToLocalUseCase: ProductDetailsSaver,
    private val saveCheckoutDetailsToLocalUseCase: CheckoutEventStore
) : BaseViewModel(
    screenInfo = ScreenInfo("my account", "unable to process payment error")
) {

    /**
     * Both fields are assigned only in loadPaymentDetails. Reading them earlier, for example from
     * a Yes, No or terms event, throws UninitializedPropertyAccessException.
     */
    lateinit var productDetails: ProductDetails
    lateinit var checkoutDetails: CheckoutDetails

    /**
     * Current user from the account manager
     */
    private val accountInfo: User? = accountManagerHelper.getCurrentUser()

    /**
     * Enrollment copy text for the current product type
     */
    private val mutableInput = MutableStateFlow("")
    /**
     * Holds "" until the copy lookup in loadPaymentDetails emits, and again if that lookup returns
     * null.
     */
    val inputFlow: StateFlow<String> = mutableInput.asStateFlow()

    /**
     * Handles events from the AutoPay enrollment screen
     */
    fun onEvent(event: EnrollInAutoPayEvent) {
        // The Yes and No branches pass the fields loaded at view start, so a click handled before
        // ViewStartEvent fails.
        when (event) {
            is EnrollInAutoPayEvent.ViewStartEvent -> loadPaymentDetails()
            is EnrollInAutoPayEvent.YesEvent -> enableAutoPay(productDetails, checkoutDetails, event.onPayBill)
            is EnrollInAutoPayEvent.NoEvent -> disableAutoPay(productDetails, checkoutDetails, event.onPayBill)
            is EnrollInAutoPayEvent.BackEvent -> event.onBack()
            is EnrollInAutoPayEvent.TermsAndConditionsEvent -> openTermsWebView(event.onWebView)
        }
    }

    // region -- Functions Section --

    fun loadPaymentDetails() {
        //get values from local
        productDetails = getProductDetailsFromLocalUseCase.execute()!!
        // The !! throws if either store has nothing saved. Both fields are set synchronously,
        // before the coroutine below starts, so getCopyKey can already read productDetails.
        checkoutDetails = getCheckoutDetailsFromLocalUseCase.loadCheckoutDetails()!!

        //load copy text
        viewModelScope.launch(ExceptionHandlerFactory.createContext("load", this)) {
            // The key comes from the product category, so a membership product gets the membership
            // copy and every other category gets the insurance copy.
            val textFromTable = getGenericValueUseCase.getString(getCopyKey(), null)
            mutableInput.emit(textFromTable.orEmpty())
        }

        //track analytics
        val title = checkoutDetails.title
        val category = productDetails.productCategory.analyticsName
        val offering = checkoutDetails.offering
        // The filterValues call below drops a null tag, so a product with no source system tag is
        // tracked with an empty attributes map.
        val params = mapOf("ins_sys" to productDetails.sourceSystemTag)
        analyticsHelper.trackViewEventObject(
            PageTrackingKey(
                channel = "my account",
                page = "autopay",
                segment = "payment",
                campaign = category,
                source = offering,
                attributes = params.filterValues { it != null } as Map<String, String>,
                variant = title
            )
        )
    }

    /**
     * Only ProductType.MEMBERSHIP selects the membership terms key; every other category falls
     * through to the insurance key.
     */
    fun getTermsUrlKey(): String {
        return if (productDetails.productCategory == ProductType.MEMBERSHIP) {
            "AutoPayTermsAndConditionsMembershipURL"
        } else {
            "AutoPayTermsAndConditionsInsuranceURL"
        }
    }

    /**
     * Uses the same membership-or-other split as getTermsUrlKey.
     */
    fun getCopyKey(): String {
        return if (productDetails.productCategory == ProductType.MEMBERSHIP) {
            "enrollInAutoPayMembershipCopy"
        } else {
            "enrollInAutoPayInsuranceCopy"
        }
    }

    fun saveAndNavigate(
        productDetails: ProductDetails,
        checkoutDetails: CheckoutDetails,
        onNavigate: () -> Unit
    ) {
        // The product details are saved before the checkout details, and onNavigate runs only
        // after both calls return. If either save throws, the coroutine stops before navigation.
        viewModelScope.launch(ExceptionHandlerFactory.createContext("navigate", this)) {
            //save data to local
            saveProductDetailsToLocalUseCase.saveProductDetails(productDetails)
            saveCheckoutDetailsToLocalUseCase.saveCheckoutDetails(checkoutDetails)

            //navigate
            onNavigate()
        }
    }

    fun enableAutoPay(
        productDetails: ProductDetails,
        checkoutDetails: CheckoutDetails,
        onPayBill: () -> Unit
    ) {
        val today = DateUtils.currentDate()
        // An existing AutoPayDetails is copied with both flags set to true, and today is written
        // as both the terms acceptance and display date. When none exists, a new instance is built
        // with true in two positions and today in the last two.
        val payment = productDetails.paymentInfo

        //enable auto pay
        val newAutoPayInfo = productDetails.paymentInfo.autoPayDetails?.copy(
            isEnrolledInAutoPay = true,
            isNewAutoPayEnrollment = true,
            autoEnrollTermsAcceptanceDate = today,
            autoEnrollTermsDisplayDate = today
        ) ?: AutoPayDetails(null, null, null, true, null, true, today, today)

        // Only the saved copy carries the change. The ViewModel's own productDetails field keeps
        // the values loaded at view start.
        val newPayment = payment.copy(autoPayDetails = newAutoPayInfo)
        val newProductDetails = productDetails.copy(paymentInfo = newPayment)

        //save and navigate
        saveAndNavigate(newProductDetails, checkoutDetails, onPayBill)
    }

    fun disableAutoPay(
        productDetails: ProductDetails,
        checkoutDetails: CheckoutDetails,
        onPayBill: () -> Unit
    ) {
        // Disabling sets only the two flags to false and keeps any stored terms dates. With no
        // existing details, the fallback has false in two positions and null everywhere else.
        val payment = productDetails.paymentInfo

        //disable auto pay
        val newAutoPayInfo = productDetails.paymentInfo.autoPayDetails?.copy(
            isEnrolledInAutoPay = false,
            isNewAutoPayEnrollment = false
        ) ?: AutoPayDetails(null, null, null, false, null, false, null, null)

        val newPayment = payment.copy(autoPayDetails = newAutoPayInfo)
        val newProductDetails = productDetails.copy(paymentInfo = newPayment)

        //save and navigate
        saveAndNavigate(newProductDetails, checkoutDetails, onPayBill)
    }

    fun openTermsWebView(onWebView: (WebViewRequest2) -> Unit) {
        // If no endpoint exists for the key, the let block is skipped, so no click is tracked and
        // onWebView is never called.
        val requestLink: Endpoint? = getEndpointUseCase.getEndpoint(
            key = getTermsUrlKey()
        )

        requestLink?.let { request ->
            val event = ClickEvent(
                "my account",
                "autopay",
                "terms and conditions",
                "payment",
                productDetails.productCategory.analyticsName,
                mapOf("flow2" to checkoutDetails.offering, "ins_sys" to productDetails.sourceSystemTag)
            )
            // The click is tracked before the web view callback runs. Its attributes pair the
            // checkout offering with the source system tag.
            analyticsHelper.trackEventObject(event)
            // accessToken is null when the account manager had no current user at construction
            // time, because accountInfo is read only once.
            onWebView(
                WebViewRequest2(
                    headerTitle = request.description,
                    url = request.endPointUrl,
                    accessToken = accountInfo?.accessToken,
                    isWebView = request.isWebView,
                    isProtectedContent = request.isProtectedContent,
                    extraHeaders = null,
                    isAccessTokenRequired = true,
                    isFirstParty = true
                )
            )
        }
    }

    // endregion
}

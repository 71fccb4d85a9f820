/*
 * Backs a payment confirmation screen: on view start it loads the stored checkout and product
 * details from local sources and publishes them through read-only state flows. It also publishes
 * values derived from them: a contact email, a service phone, an autopay message and a membership
 * label. It then sends analytics, choosing between a completion view event and, for a partial
 * payment, a re-fetch of the product's payment info into paymentResultState followed by a
 * partial-success event. User actions arrive through onEvent, which hands navigation and dialing
 * to callbacks carried by each event; the make-another-payment path saves a checkout event locally
 * before calling onPayBill. loadPaymentConfirmation reads both loaded values back with !!, so it
 * requires both local sources to return non-null.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import android.app.Application
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AccountManagerHelper
import unnamed.AnalyticsHelper
import unnamed.AppLogger
import unnamed.BaseViewModel
import unnamed.CheckoutDetails
import unnamed.CheckoutDetailsRepository
import unnamed.CoroutineContextProvider
import unnamed.DateUtils as DateParser
import unnamed.ClickEvent
import unnamed.AnalyticsEvent as ErrorEventAnalytic
import unnamed.GetGenericValueUseCase
import unnamed.GetProductDetailsFromLocalUseCase
import unnamed.GetProductPaymentInfoUseCase
import unnamed.ProductCategory.ProductType
import unnamed.PageTrackingKey
import unnamed.PaymentCheckoutEvent
import unnamed.PaymentCheckoutEventSaver
import unnamed.PaymentStatus
import unnamed.ProductDetails
import unnamed.Payment as ProductPaymentInfo
import unnamed.RoadsideNumberFormatter
import unnamed.ScreenInfo

/**
 * The ScreenInfo given to the base class uses the same "my account" and "confirmation" pair that
 * every analytics call below repeats as literals.
 */
@HiltViewModel
class PaymentConfirmationViewModel @Inject constructor(
    private val accountManagerHelper: AccountManagerHelper,
    private val analyticsHelper: AnalyticsHelper,
    private val getProductPaymentInfoUseCase: GetProductPaymentInfoUseCase,
    private val application: Application,
    private val getGenericValueUseCase: GetGenericValueUseCase,
    private val getProductDetailsFromLocalUseCase: GetProductDetailsFromLocalUseCase,
    private val getCheckoutDetailsFromLocalUseCase: CheckoutDetailsRepository,
    private val savePaymentCheckoutEventToLocalUseCase: PaymentCheckoutEventSaver,
) : BaseViewModel(ScreenInfo("my account", "confirmation")) {

    /**
     * Each private mutable flow is exposed only through its read-only state view. All of them
     * start at null, and several can also end up null after loading, so observers cannot treat
     * null as "not loaded yet".
     */
    private val checkoutDetailsFlow = MutableStateFlow<CheckoutDetails?>(null)
    val checkoutDetailsState = checkoutDetailsFlow.asStateFlow()
    private val productDetailsFlow = MutableStateFlow<ProductDetails?>(null)
    val productDetailsState = productDetailsFlow.asStateFlow()
    private val phoneNumberFlow = MutableStateFlow<String?>(null)
    val phoneNumberState = phoneNumberFlow.asStateFlow()
    private val servicePhoneFlow = MutableStateFlow<String?>(null)
    val servicePhoneState = servicePhoneFlow.asStateFlow()
    private val autopayMessageFlow = MutableStateFlow<String?>(null)
    val autopayMessageState = autopayMessageFlow.asStateFlow()
    private val productNameFlow = MutableStateFlow<String?>(null)
    val productNameState = productNameFlow.asStateFlow()
    /**
     * Written only on the partial-payment branch of loadPaymentConfirmation. It stays null for
     * full payments and is reset to null when the re-fetch fails.
     */
    private val paymentResultFlow = MutableStateFlow<ProductPaymentInfo?>(null)
    val paymentResultState = paymentResultFlow.asStateFlow()

    /**
     * Routes each screen event. Only ViewStartEvent and MakePaymentEvent start work in this class;
     * the others call lambdas supplied on the event itself.
     */
    fun onEvent(event: PaymentConfirmationEvent) {
        when (event) {
            is PaymentConfirmationEvent.ViewStartEvent -> loadPaymentConfirmation()
            is PaymentConfirmationEvent.BackEvent -> event.onBack()
            is PaymentConfirmationEvent.PhoneDialerEvent -> event.onPhoneNumber(event.phoneNumber)
            is PaymentConfirmationEvent.ContactUsEvent -> {
                // If the generic value for this key is missing, the let is skipped and nothing is
                // dialed; there is no fallback number.
                getGenericValueUseCase.getString(
                    key = "GV_InsurancePaymentPhoneNumber",
                    level = null
                )?.let {
                    event.onPhoneNumber(it)
                }
            }
            is PaymentConfirmationEvent.MakePaymentEvent -> {
                // The click is tracked synchronously, before the coroutine starts, so it is
                // recorded even if saving the checkout event later throws.
                analyticsHelper.trackEventObject(
                    ClickEvent(
                        "my account",
                        "confirmation",
                        "make another payment",
                        "payment",
                        event.productDetails.productCategory.analyticsName,
                        mapOf("flow2" to event.checkoutDetails.checkoutId, "ins_sys" to event.productDetails.sourceSystemTag)
                    )
                )
                // onPayBill runs only after saveEvent returns inside this coroutine. If saveEvent
                // throws, the callback is never reached.
                viewModelScope.launch(
                    CoroutineContextProvider.createContext("PaymentConfirmationEvent.MakePaymentEvent", this)
                ) {
                    val productNumber = event.updatedProductPaymentInfo.productNumber
                    val productSubtype = event.productDetails.productCategory
                    val paymentDueDate =
                        event.updatedProductPaymentInfo.paymentDueSummary?.dueDate
                    // The event is built positionally: only the product number, category and due
                    // date are filled, and the other three slots are passed as null.
                    savePaymentCheckoutEventToLocalUseCase.saveEvent(
                        PaymentCheckoutEvent(
                            productNumber,
                            productSubtype,
                            null,
                            null,
                            paymentDueDate,
                            null
                        )
                    )
                    event.onPayBill()
                }
            }
        }
    }

    /**
     * The steps here run in order: load both records, publish the derived display values, then
     * track either a completed or a partial payment, and finally track an autopay enrollment
     * failure if one applies.
     */
    fun loadPaymentConfirmation() {
        viewModelScope.launch(
            CoroutineContextProvider.createContext("load", this)
        ) {
            // StateFlow emit sets value immediately, so the .value!! reads that follow see exactly
            // what was just loaded.
            checkoutDetailsFlow.emit(getCheckoutDetailsFromLocalUseCase.loadCheckoutDetails())
            productDetailsFlow.emit(getProductDetailsFromLocalUseCase.execute())
            // emitConfirmationDetails launches its own coroutine, so the display flows fill
            // alongside the tracking below rather than strictly before it.
            emitConfirmationDetails(
                checkoutDetails = checkoutDetailsState.value!!,
                productDetails = productDetailsState.value!!
            )
            // Any status other than Partial counts as completed, including a null paymentInfo,
            // because null != Partial is true.
            if (checkoutDetailsState.value!!.paymentInfo?.status != PaymentStatus.Partial) {
                trackPaymentCompleted(
                    checkoutDetails = checkoutDetailsState.value!!,
                    productDetails = productDetailsState.value!!
                )
            } else {
                // After a partial payment, reload the product's payment info; clear it if that fails
                tryAction {
                    // CancellationException is rethrown so that cancelling the view model's scope
                    // is not swallowed and turned into a null result by the generic catch below.
                    try {
                        paymentResultFlow.emit(
                            getProductPaymentInfoUseCase.getProductPaymentInfo(
                                productDetailsState.value!!.productCategory,
                                productDetailsState.value!!.productNumber
                            )
                        )
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        AppLogger.logException(e)
                        paymentResultFlow.emit(null)
                    }
                }
                // Sent whether or not the re-fetch above succeeded.
                trackPartialPaymentSuccess(
                    checkoutDetails = checkoutDetailsState.value!!,
                    productDetails = productDetailsState.value!!
                )
            }
            // Both conditions compare against literal Booleans, so a null enrollment result or a
            // null autopay flag never triggers this event.
            if (isAutopayEnabled(productDetailsState.value!!) &&
                hasAutopayEnrollmentFailed(checkoutDetailsState.value!!)
            ) {
                trackAutopayEnrollmentFailed(checkoutDetailsState.value!!, productDetailsState.value!!)
            }
        }
    }

    fun emitConfirmationDetails(
        checkoutDetails: CheckoutDetails,
        productDetails: ProductDetails
    ) {
        viewModelScope.launch {
            // Uses the payment's email address. When it is null or empty, it falls back to the
            // access token's email, which can itself be null.
            phoneNumberFlow.emit(
                checkoutDetails.paymentInfo?.emailAddress.orEmpty().ifEmpty {
                    accountManagerHelper.accessToken?.email
                }
            )
            // The phone number is looked up once and reused as the format argument of the autopay
            // message, so the message and the phone state always carry the same value.
            val servicePhoneNumber = getServicePhoneNumber(productDetails)
            servicePhoneFlow.emit(servicePhoneNumber)
            autopayMessageFlow.emit(
                buildAutopayMessage(
                    servicePhoneNumber,
                    checkoutDetails,
                    productDetails
                )
            )
            productNameFlow.emit(
                getProductName(productDetails)
            )
        }
    }

    fun trackPaymentCompleted(
        checkoutDetails: CheckoutDetails,
        productDetails: ProductDetails
    ) {
        // List-valued tags are comma-joined. For example, a membership renewal with new autopay
        // yields category "membership:renew,membership:renew" and product "SERVICELEVEL,AUTOPAY".
        val analyticsTags = buildAnalyticsTags(productDetails, checkoutDetails)
        analyticsHelper.trackViewEventObject(
            PageTrackingKey(
                "my account",
                "confirmation",
                "payment",
                productDetails.productCategory.analyticsName,
                checkoutDetails.checkoutId,
                mapOf(
                    "autopay" to analyticsTags.autoPay,
                    "category" to analyticsTags.categories.joinToString(","),
                    "confirmationnumber" to analyticsTags.confirmationNumber,
                    "payment_options" to analyticsTags.paymentOptions,
                    "payment_type" to analyticsTags.paymentType,
                    "paymentscheduling" to analyticsTags.paymentScheduling,
                    "price" to analyticsTags.prices.joinToString(","),
                    "product" to analyticsTags.products.joinToString(","),
                    "quantity" to analyticsTags.quantities.joinToString(","),
                    "ins_sys" to productDetails.sourceSystemTag.orEmpty()
                )
            )
        )
    }

    /**
     * Only a MEMBERSHIP with a non-null productLevel gets a label. Every other product, and a
     * membership without a level, yields null.
     */
    fun getProductName(productDetails: ProductDetails) =
        if (productDetails.productCategory == ProductType.MEMBERSHIP) {
            productDetails.productLevel?.let {
                RoadsideNumberFormatter.getMembershipLabel(
                    it,
                    application
                )
            }
        } else {
            null
        }

    /**
     * Sent through trackErrorEvent and differs from trackPartialPaymentSuccess only in its action
     * text.
     */
    fun trackAutopayEnrollmentFailed(
        checkoutDetails: CheckoutDetails,
        productDetails: ProductDetails
    ) {
        analyticsHelper.trackErrorEvent(
            ErrorEventAnalytic(
                "my account",
                "confirmation",
                "autopay enrollment failed",
                "payment",
                productDetails.productCategory.analyticsName,
                checkoutDetails.checkoutId,
                mapOf("ins_sys" to productDetails.sourceSystemTag)
            )
        )
    }

    /**
     * Uses the same trackErrorEvent call and payload shape as the autopay failure event, with a
     * different action text.
     */
    fun trackPartialPaymentSuccess(
        checkoutDetails: CheckoutDetails,
        productDetails: ProductDetails
    ) {
        analyticsHelper.trackErrorEvent(
            ErrorEventAnalytic(
                "my account",
                "confirmation",
                "partial payment success",
                "payment",
                productDetails.productCategory.analyticsName,
                checkoutDetails.checkoutId,
                mapOf("ins_sys" to productDetails.sourceSystemTag)
            )
        )
    }

    /**
     * Returns null unless a new autopay enrollment is flagged. Otherwise the when covers both
     * product types, each reading its own generic phone value, and that value may itself be
     * missing.
     */
    fun getServicePhoneNumber(productDetails: ProductDetails): String? {
        return if (isAutopayEnabled(productDetails)) {
            return when (productDetails.productCategory) {
                ProductType.MEMBERSHIP -> {
                    getGenericValueUseCase.getString(
                        key = "memberServicesPhone",
                        level = null
                    )
                }
                ProductType.INSURANCE -> {
                    getGenericValueUseCase.getString(
                        key = "GV_InsurancePaymentPhoneNumber",
                        level = null
                    )
                }
            }
        } else {
            null
        }
    }

    /**
     * Picks a template and fills it with clickableText. A reported enrollment failure selects the
     * failure message for either product type; otherwise the category chooses between the
     * membership and insurance confirmation templates. When autopay is not newly enabled, or the
     * template is missing, the result is null.
     */
    fun buildAutopayMessage(
        clickableText: String?,
        checkoutDetails: CheckoutDetails,
        productDetails: ProductDetails
    ): String? {
        val autopayEnabled = isAutopayEnabled(productDetails)
        return if (autopayEnabled) getGenericValueUseCase.getString(
            key = if (checkoutDetails.paymentInfo?.isAutoPayEnrollmentSuccessful == false) {
                "GV_AutopayFailureMessage"
            } else {
                if (productDetails.productCategory == ProductType.MEMBERSHIP) {
                    "GV_AutopayMembershipConfirmationMessage"
                } else {
                    "GV_AutopayInsuranceConfirmationMessage"
                }
            },
            level = null
        )?.format(clickableText)
        else {
            null
        }
    }

    /**
     * Builds one line item for the payment and, with new autopay, a second AUTOPAY item. It then
     * flattens the items into parallel lists alongside the scalar payment tags.
     */
    fun buildAnalyticsTags(
        productDetails: ProductDetails,
        checkoutDetails: CheckoutDetails
    ): AnalyticsTags {
        val checkoutCategory = if (productDetails.productCategory ==
            ProductType.MEMBERSHIP
        ) {
            "membership:renew"
        } else {
            "insurance:online bill pay"
        }
        // Prefers the amount the payment info reports as successful, such as after a partial
        // payment, and falls back to the requested checkout amount.
        val total = checkoutDetails.paymentInfo?.successAmount ?: checkoutDetails.paymentAmount
        val product = if (productDetails.productCategory ==
            ProductType.MEMBERSHIP
        ) {
            "SERVICELEVEL"
        } else {
            // Non-membership products require policyInfo here; only its policy type code is
            // optional and becomes empty when absent.
            productDetails.policyInfo!!.policyType?.code.orEmpty()
        }
        val checkoutLine = mutableListOf(
            CheckoutLineItem(
                category = checkoutCategory,
                price = total,
                product = product,
                quantity = 1
            )
        )
        if (isAutopayEnabled(productDetails)) {
            val autoPayCategory =
                if (productDetails.productCategory == ProductType.MEMBERSHIP) {
                    "membership:renew"
                } else {
                    "insurance:online bill pay"
                }
            // The autopay line is priced at the first promo value, or 0.0 when none exists, and it
            // then formats as "0".
            val cost = productDetails.paymentInfo.firstPromoValue ?: 0.0
            checkoutLine.add(
                CheckoutLineItem(
                    category = autoPayCategory,
                    price = cost,
                    product = "AUTOPAY",
                    quantity = 1
                )
            )
        }
        val autoPay = if (isAutopayEnabled(productDetails)) "new" else "false"
        val categoryValue = checkoutLine.map { it.category }
        val confirmationNumber = checkoutDetails.paymentInfo?.confirmationNumber.orEmpty()
        // paymentOptions must be non-null whenever this method is reached.
        val paymentOptions = checkoutDetails.paymentOptions!!
        // A card with isDebit true is "debitcard" and false is "creditcard". No card, or a card
        // whose flag is null, falls through to "echeck".
        val paymentType = when {
            checkoutDetails.card?.isDebit == true -> "debitcard"
            checkoutDetails.card?.isDebit == false -> "creditcard"
            else -> "echeck"
        }
        val date = checkoutDetails.paymentDate
        // Today is computed in the America/Los_Angeles zone and compared to paymentDate as a plain
        // string, so both must use the same slash format to match.
        val todayDate = DateParser.formatSlashDate(DateParser.currentDate(), "America/Los_Angeles")
        val paymentScheduling = when {
            date == todayDate -> "selectadate:today"
            // Checked after today, so a payment due today reports "selectadate:today". Any other
            // date is embedded raw, for example "selectadate:" followed by the paymentDate text.
            date == DateParser.formatIsoToSlash(productDetails.paymentInfo.paymentDueSummary?.dueDate) -> "selectadate:duedate"
            else -> "selectadate:${checkoutDetails.paymentDate}"
        }
        // Exactly 0.0 prints as "0". Other prices use grouping and two decimals in the default
        // locale, so 1234.5 becomes "1,234.50" under a US locale.
        val priceValue = checkoutLine.map { lineItem ->
            if (0.0 == lineItem.price) "0" else String.format("%1\$,.2f", lineItem.price)
        }
        val productNumber = checkoutLine.map { it.product }
        val quantity = checkoutLine.map { it.quantity.toString() }
        return AnalyticsTags(
            autoPay = autoPay,
            categories = categoryValue,
            confirmationNumber = confirmationNumber,
            paymentOptions = paymentOptions,
            paymentType = paymentType,
            paymentScheduling = paymentScheduling,
            prices = priceValue,
            products = productNumber,
            quantities = quantity
        )
    }

    /**
     * Only an explicit false counts as failed; null means no result was reported.
     */
    fun hasAutopayEnrollmentFailed(details: CheckoutDetails) =
        details.paymentInfo?.isAutoPayEnrollmentSuccessful == false

    /**
     * True only for an explicit new enrollment flag; a missing autoPayDetails counts as not
     * enabled.
     */
    fun isAutopayEnabled(details: ProductDetails) =
        details.paymentInfo.autoPayDetails?.isNewAutoPayEnrollment == true

    /**
     * Holds one analytics line. In AnalyticsTags, index i of prices, products, categories and
     * quantities all come from the same line item.
     */
    data class CheckoutLineItem(
        val category: String,
        val price: Double,
        val product: String,
        val quantity: Int,
    )

    /**
     * Scalar tags describe the whole payment, while each list has one entry per CheckoutLineItem,
     * always one or two entries.
     */
    data class AnalyticsTags(
        val autoPay: String,
        val categories: List<String>,
        val confirmationNumber: String,
        val paymentOptions: String,
        val paymentType: String,
        val paymentScheduling: String,
        val prices: List<String>,
        val products: List<String>,
        val quantities: List<String>,
    )
}

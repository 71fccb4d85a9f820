/*
 * Drives a bill-payment screen. It loads product and checkout details, either from local storage
 * or from the latest checkout event. From them it derives labels, amounts, due-date status and the
 * payment-method menu as StateFlows, and it keeps a map of four form fields validated through
 * ValidationEngine. UI events enter through handleEvent, which loads data, updates or validates
 * fields, saves state before adding a payment method, or submits a payment. Most derived flows
 * call displayProvider, so loadInitialData must assign it before product details are emitted, and
 * the paymentMenuItems flow also rewrites the form fields whenever product or checkout details
 * change.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import com.jalrazo.calif.insurance.ui.payment.checkout.CheckoutEvent as PayBillEvent
import android.app.Application
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import unnamed.AceDropDownMenuItem
import unnamed.FieldErrorFactory as AmountFieldType
import unnamed.AnalyticsTracker
import unnamed.BaseViewModel
import unnamed.CardInfo
import unnamed.Checkout
import unnamed.CheckoutDetails
import unnamed.CheckoutDetailsRepository
import unnamed.CheckoutEventStore
import unnamed.CheckoutFactory
import unnamed.ColorTokens
import unnamed.FieldErrorFactory as DateFieldType
import unnamed.DateUtils as DateParser
import unnamed.DateValidationResult
import unnamed.DateValidator
import unnamed.ECheckPaymentMethod
import unnamed.ExceptionHandlerFactory
import unnamed.FieldState
import unnamed.GetProductDetailsFromLocalUseCase
import unnamed.PaymentMethodField
import unnamed.RequiredValidator as NotNullValidator
import unnamed.PageTrackingKey
import unnamed.PaymentCheckoutEventLocalSource
import unnamed.PaymentCheckoutProcessor
import unnamed.PaymentMethod
import unnamed.PaymentMethodHelper
import unnamed.PaymentOption
import unnamed.PaymentStringResIds
import unnamed.ProductDetails
import unnamed.ProductDetailsSaver
import unnamed.RangeValidator
import unnamed.RequiredValidator
import unnamed.FieldErrorFactory as SelectionFieldType
import unnamed.StringResIds
import unnamed.ValidationEngine

/** The form's fields are the validation engine's fields. */
private typealias InputField<T> = PaymentMethodField

/**
 * Hilt-injected view model for the pay-bill page. The tracking key passed to BaseViewModel is the
 * page-level one, while loadInitialData sends a richer key with product category, name, system tag
 * and policy number.
 */
@HiltViewModel
class PayBillViewModel @Inject constructor(
                                            private val displayProviderFactory: CheckoutFactory,
                                            private val analyticsHelper: AnalyticsTracker,
                                            private val validationEngine: ValidationEngine,
                                            private val payNowUseCase: PaymentCheckoutProcessor,
                                            private val application: Application,
                                            private val getPaymentCheckoutEventFromLocalUseCase: PaymentCheckoutEventLocalSource,
                                            private val getProductDetailsFromLocalUseCase: GetProductDetailsFromLocalUseCase,
                                            private val getCheckoutDetailsFromLocalUseCase: CheckoutDetailsRepository,
                                            private val saveProductDetailsToLocalUseCase: ProductDetailsSaver,
                                            private val saveCheckoutDetailsToLocalUseCase: CheckoutEventStore,
) :
    BaseViewModel(
        PageTrackingKey("my account", "pay bill"),
    ) {

    /**
     * Chosen in loadInitialData by CheckoutFactory, from the product when no checkout event is
     * stored and from the event otherwise. Reading it before that assignment throws, so the
     * derived flows only call it once product details are non-null.
     */
    lateinit var displayProvider: Checkout

    private val productDetailsState = MutableStateFlow<ProductDetails?>(null)
    private val productDetailsFlow: StateFlow<ProductDetails?> = productDetailsState.asStateFlow()

    private val checkoutDetailsState = MutableStateFlow<CheckoutDetails?>(null)
    private val checkoutDetailsFlow: StateFlow<CheckoutDetails?> = checkoutDetailsState.asStateFlow()

    /**
     * Form state keyed by field name; every key here must exist because later code reads them with
     * !!. The other amount starts empty and invalid, the date starts as today's date in the
     * America/Los_Angeles zone, and the payment method starts null, invalid and required.
     */
    private val inputFieldsState = MutableStateFlow<HashMap<String, InputField<*>>>(
        hashMapOf(
            "payment_option" to InputField<PaymentOption>(PaymentOption.MINIMUM),
            "payment_other_amount" to InputField<String>("", isValid = false),
            "payment_date" to InputField<String>(DateParser.formatSlashDate(DateParser.currentDate(), "America/Los_Angeles")),
            "payment_method" to InputField<PaymentMethod?>(null, isValid = false, isRequired = true),
        ),
    )
    private val inputFieldsFlow: StateFlow<HashMap<String, InputField<*>>> = inputFieldsState.asStateFlow()

    /**
     * Validation rules per field, keyed like inputFieldsState. The other-amount rule starts
     * without validators and is replaced in loadInitialData once the minimum and balance are
     * known.
     */
    private val validationRules = mutableMapOf(
        "payment_option" to FieldState(SelectionFieldType(), NotNullValidator("")),
        "payment_other_amount" to buildOtherAmountField(null, null),
        "payment_date" to FieldState(DateFieldType(), RequiredValidator(""), DateValidator(true, "")),
        "payment_method" to FieldState(SelectionFieldType(), NotNullValidator("")),
    )

    /**
     * Title text from displayProvider.formatTitle, empty until product details arrive.
     */
    private val paymentMethodLabelFlow: StateFlow<String> = productDetailsFlow
        .map { productDetails ->
            productDetails?.let { displayProvider.formatTitle(application, it) } ?: ""
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), "")

    /**
     * Payment options that displayProvider.getPriceTypes offers for the product; empty before
     * loading.
     */
    private val requiredFieldsFlow: StateFlow<Set<PaymentOption>> = productDetailsFlow
        .map { productDetails ->
            productDetails?.let { displayProvider.getPriceTypes(it) } ?: emptySet()
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptySet())

    // Rebuilds the payment method menu and re-applies the stored checkout values to the input fields.
    private val paymentMenuItems: StateFlow<List<AceDropDownMenuItem>> =
        combine(productDetailsFlow, checkoutDetailsFlow) { productDetails, checkoutDetails ->
            val (selectedPaymentMethod, menuItems) = productDetails?.let {
                // Returns the method to preselect plus the menu entries; with no product, nothing
                // is preselected and the menu is empty.
                buildPaymentMethodOptions(it, checkoutDetails)
            } ?: Pair(null, emptyList<AceDropDownMenuItem>())
            // Order matters. The option is set first because updateOtherAmount reads
            // payment_option to decide whether to keep the stored amount. updateDependentFields
            // runs last so the other-amount requirement and otherAmountState reflect the final
            // option.
            var inputFields = updatePaymentOption(inputFieldsFlow.value, productDetails, checkoutDetails)
            inputFields = updateOtherAmount(inputFields, checkoutDetails)
            inputFields = updatePaymentDate(inputFields, checkoutDetails)
            inputFields = updatePaymentMethod(inputFields, menuItems, selectedPaymentMethod)
            inputFields = updateDependentFields("payment_option", inputFields)
            // Emitting here is a side effect of collecting the menu flow, so fields are only
            // refreshed while something subscribes to getPaymentMenuItems.
            inputFieldsState.emit(validationEngine.validateAll(inputFields, validationRules))
            menuItems
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    /**
     * Due date validation result; before loading, validateDateRange is given null.
     */
    private val dueDateFlow: StateFlow<DateValidationResult> = productDetailsFlow
        .map { productDetails ->
            DateParser.validateDateRange(productDetails?.paymentInfo?.paymentDueSummary?.dueDate)
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), DateParser.validateDateRange(null))

    /**
     * Minimum due from displayProvider.getPrice, 0.0 until product details load.
     */
    private val minimumDueFlow: StateFlow<Double> = productDetailsFlow
        .map { productDetails ->
            if (productDetails != null) displayProvider.getPrice(productDetails) else 0.0
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), 0.0)

    /**
     * Captured once when the view model is created, unlike updatePaymentDate, which reads the
     * current date on each call.
     */
    private val currentDate = DateParser.formatSlashDate(DateParser.currentDate(), "America/Los_Angeles")

    /**
     * Formats the due date's end-of-day millis as a date string in the Los Angeles zone; until the
     * first value arrives, it shows today's date.
     */
    private val formattedDateFlow: StateFlow<String> = dueDateFlow
        .map { dueDate ->
            DateParser.formatEpochMillis(dueDate.endOfDayMillis, "America/Los_Angeles")
        }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(),
            DateParser.formatSlashDate(DateParser.currentDate(), "America/Los_Angeles"),
        )

    private val dueDateLabelFlow: StateFlow<String> =
        combine(dueDateFlow, productDetailsFlow) { dueDate, productDetails ->
            val dueDateText = DateParser.formatEpochMillis(dueDate.endOfDayMillis, "America/Los_Angeles")
            // Branch order sets the priority. An expired due date is reported even when autopay is
            // on; otherwise autopay enrollment replaces the due date with the scheduled message;
            // otherwise the normal due-date message is shown.
            if (dueDate.expired) {
                application.getString(PaymentStringResIds.paymentPastDueDate, DateParser.slashToLongDate(dueDateText))
            } else if (productDetails?.paymentInfo?.autoPayDetails?.isEnrolledInAutoPay == true) {
                application.getString(StringResIds.autoPayScheduledMessage)
            } else {
                application.getString(StringResIds.paymentDueDate, DateParser.slashToLongDate(dueDateText))
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), "")

    private val payNowEnabledFlow: StateFlow<Boolean> =
        combine(productDetailsFlow, dueDateFlow) { productDetails, dueDate ->
            val policy = productDetails?.paymentInfo
            // Pay Now is enabled only when payment info exists and allows payment, autopay is off,
            // the due date has not expired and the balance is positive. A missing balance counts
            // as 0.0, so it disables the button, as does any balance of 0.0 or less.
            if (policy != null && policy.isAllowPayment) {
                !(policy.autoPayDetails?.isEnrolledInAutoPay == true || dueDate.expired || (policy.paymentDueSummary?.balanceAmount ?: 0.0) <= 0.0)
            } else {
                false
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    fun getPayNowEnabledFlow(): StateFlow<Boolean> {
        return payNowEnabledFlow
    }

    /**
     * Set in updateDependentFields when a parseable payment date is after today.
     */
    private val paymentDateInFutureState = MutableStateFlow(false)
    private val paymentDateInFutureFlow: StateFlow<Boolean> = paymentDateInFutureState.asStateFlow()

    /**
     * The amount the current option would pay; see updateDependentFields for how each option sets
     * it.
     */
    private val otherAmountState = MutableStateFlow(0.0)
    private val otherAmountFlow: StateFlow<Double> = otherAmountState.asStateFlow()

    /**
     * True for the span of submitPayment and reset in its finally block.
     */
    private val payInProgressState = MutableStateFlow(false)
    private val payInProgressFlow: StateFlow<Boolean> = payInProgressState.asStateFlow()

    /**
     * True means the next ViewStartEvent reloads data. It is set after a submission, after going
     * back, and before leaving to add a payment method.
     */
    private var loadPending = true

    /**
     * Exposes the mutable flow itself, so callers can write checkout details directly.
     */
    fun getCheckoutDetailsState(): MutableStateFlow<CheckoutDetails?> {
        return checkoutDetailsState
    }

    fun getDueDateFlow(): StateFlow<DateValidationResult> {
        return dueDateFlow
    }

    fun getPaymentMethodLabel(): StateFlow<String> {
        return paymentMethodLabelFlow
    }

    fun getInputFieldsFlow(): StateFlow<HashMap<String, InputField<*>>> {
        return inputFieldsFlow
    }

    /**
     * Returns the live map, so changes made by callers affect all later validation here.
     */
    fun getValidationRules(): MutableMap<String, FieldState> {
        return validationRules
    }

    fun getFormattedDateFlow(): StateFlow<String> {
        return formattedDateFlow
    }

    fun getMinimumDueFlow(): StateFlow<Double> {
        return minimumDueFlow
    }

    fun getCurrentDate() = currentDate

    /**
     * With both bounds, the amount is required and range-checked, and both validators share one
     * message built from the bounds; e.g. a minimum of 50.0 and a balance of 300.0 give a range of
     * 50.0 to 300.0. If either bound is null, the field carries no validators.
     */
    fun buildOtherAmountField(minimumAmount: Double?, maximumAmount: Double?): FieldState {
        return if (minimumAmount != null && maximumAmount != null) {
            FieldState(
                AmountFieldType(),
                RequiredValidator(
                    application.getString(StringResIds.otherAmountRangeError, minimumAmount, maximumAmount),
                ),
                RangeValidator(
                    application.getString(StringResIds.otherAmountRangeError, minimumAmount, maximumAmount),
                    minimumAmount,
                    maximumAmount,
                ),
            )
        } else {
            FieldState(AmountFieldType())
        }
    }

    fun getOtherAmountFlow(): StateFlow<Double> {
        return otherAmountFlow
    }

    fun getDueDateLabelFlow(): StateFlow<String> {
        return dueDateLabelFlow
    }

    fun getPaymentMenuItems(): StateFlow<List<AceDropDownMenuItem>> {
        return paymentMenuItems
    }

    fun buildPaymentMethodOptions(
        productDetails: ProductDetails,
        checkoutDetails: CheckoutDetails?,
    ): Pair<PaymentMethod?, List<AceDropDownMenuItem>> {
        // Collects saved cards, then saved eChecks, then new ones from checkoutDetails, then the
        // add entry.
        val totals = ArrayList<AceDropDownMenuItem>()
        var activePaymentMethod: PaymentMethod? = null
        PaymentMethodHelper.getCards(productDetails)?.forEach {
            totals.add(AceDropDownMenuItem(it.displayNumber(), it))
            // A saved card is preselected when its brand, last four and expiry all match the last
            // used card; if several match, the last one in iteration order wins.
            if (productDetails.paymentInfo.lastUsedAccount?.creditCard?.brand == it.brand &&
                productDetails.paymentInfo.lastUsedAccount?.creditCard?.lastFour == it.lastFour &&
                productDetails.paymentInfo.lastUsedAccount?.creditCard?.expiry == it.expiry
            ) {
                activePaymentMethod = it
            }
        }
        PaymentMethodHelper.getECheckAccounts(productDetails)?.forEach {
            totals.add(AceDropDownMenuItem(it.displayNumber(), it))
            // eChecks are checked after cards, so an eCheck match overrides a matching card.
            if (productDetails.paymentInfo.lastUsedAccount?.eCheck?.accountNumber == it.accountNumber) {
                activePaymentMethod = it
            }
        }
        // Sorting happens before new methods are inserted, so a method entered in this checkout
        // stays at the top rather than being sorted in.
        totals.sortBy { it.displayName }
        checkoutDetails?.card?.let { card ->
            if (PaymentMethodHelper.isNewCard(card, productDetails)) {
                totals.add(0, AceDropDownMenuItem(card.displayNumber(), card))
                activePaymentMethod = card
            }
        }
        // Checked after the new card, so when both a new card and a new eCheck exist, the eCheck
        // ends up first and preselected.
        checkoutDetails?.eCheck?.let { eCheck ->
            if (PaymentMethodHelper.isNewECheck(eCheck, productDetails)) {
                totals.add(0, AceDropDownMenuItem(eCheck.displayNumber(), eCheck))
                activePaymentMethod = eCheck
            }
        }
        // The add entry, with a null value and the accent color, is appended only when at least
        // one method exists, so an empty result means no methods at all.
        if (totals.isNotEmpty()) {
            if (activePaymentMethod == null) {
                // The first entry is a real method here because the add entry is appended
                // afterwards.
                activePaymentMethod = totals.first().value as PaymentMethod?
            }
            val addPayment = application.getString(StringResIds.addPaymentMethod)
            totals.add(
                AceDropDownMenuItem(
                    addPayment,
                    null,
                    ColorTokens.accent,
                ),
            )
        }
        return Pair(activePaymentMethod, totals)
    }

    fun getRequiredFieldsFlow(): StateFlow<Set<PaymentOption>> {
        return requiredFieldsFlow
    }

    fun getProductDetailsFlow(): StateFlow<ProductDetails?> {
        return productDetailsFlow
    }

    fun getProductDetailsState(): MutableStateFlow<ProductDetails?> {
        return productDetailsState
    }

    /**
     * Builds checkout details from the current fields and submits them through the processor,
     * adapting its two error callbacks to take strings.
     */
    suspend fun submitPayment(
        productDetails: ProductDetails,
        onPaymentConfirmation: () -> Unit,
        onPaymentErrorEditPaymentMethod: (String) -> Unit,
        onPaymentError: (String) -> Unit,
    ) {
        try {
            // The finally block resets this flag even if building or submitting throws.
            payInProgressState.emit(true)
            val checkoutDetails = buildCheckoutDetails(
                inputFieldMap = inputFieldsFlow.value,
                productDetails = productDetails,
                checkoutDetails = checkoutDetailsFlow.value,
                minDue = minimumDueFlow.value,
            )
            payNowUseCase.submitPayment(
                productDetails,
                checkoutDetails,
                onPaymentConfirmation,
                { reason -> onPaymentErrorEditPaymentMethod(reason.name) },
                { paymentMethodDeleted -> onPaymentError(paymentMethodDeleted.toString()) },
            )
            // Reached only when submission returns normally; it makes the next view start reload
            // fresh data.
            loadPending = true
        } finally {
            payInProgressState.emit(false)
        }
    }

    // Keeps the amount, date and "other amount" validation in sync with the changed field.
    suspend fun updateDependentFields(
        inputFieldName: String,
        inputFields: HashMap<String, InputField<*>>,
    ): HashMap<String, InputField<*>> {
        // Only the payment_option branch may return a different map; the other branches return the
        // input map unchanged and only update side flows.
        return when (inputFieldName) {
            "payment_option" -> {
                // MINIMUM emits getPrice and TOTAL emits the balance. OTHER emits the typed text
                // parsed as a number: "12.5" gives 12.5, while "abc" or "" gives 0.0.
                otherAmountState.emit(
                    when (inputFields["payment_option"]!!.value as PaymentOption) {
                        PaymentOption.MINIMUM -> {
                            val productDetails = productDetailsFlow.value
                            if (productDetails != null) displayProvider.getPrice(productDetails) else 0.0
                        }
                        PaymentOption.TOTAL -> {
                            productDetailsFlow.value?.paymentInfo?.paymentDueSummary?.balanceAmount ?: 0.0
                        }
                        PaymentOption.OTHER -> {
                            (inputFields["payment_other_amount"]!!.value as String).toDoubleOrNull() ?: 0.0
                        }
                    },
                )
                // payment_other_amount goes in the first set when OTHER is chosen and in the
                // second set otherwise, so its requirement follows the chosen option.
                validationEngine.updateRequiredFields(
                    if (inputFields["payment_option"]!!.value == PaymentOption.OTHER) setOf("payment_other_amount") else emptySet(),
                    if (inputFields["payment_option"]!!.value == PaymentOption.OTHER) emptySet() else setOf("payment_other_amount"),
                    inputFields,
                    validationRules,
                )
            }

            "payment_date" -> {
                // An unparseable date leaves paymentDateInFutureState unchanged.
                DateParser.parseSlashDate(
                    inputFields["payment_date"]!!.value as String,
                    "America/Los_Angeles",
                )?.let {
                    paymentDateInFutureState.emit(it > DateParser.currentDate())
                }
                inputFields
            }

            "payment_other_amount" -> {
                val otherAmountField = inputFields["payment_other_amount"]
                // An invalid amount leaves otherAmountState at its previous value.
                if (otherAmountField != null && otherAmountField.isValid) {
                    otherAmountState.emit((otherAmountField.value as String).toDoubleOrNull() ?: 0.0)
                }
                inputFields
            }

            else -> {
                inputFields
            }
        }
    }

    fun getPayInProgressFlow(): StateFlow<Boolean> {
        return payInProgressFlow
    }

    fun getPaymentDateInFutureFlow(): StateFlow<Boolean> {
        return paymentDateInFutureFlow
    }

    /**
     * Launched in viewModelScope, so handleEvent returns before loading finishes.
     */
    fun loadInitialData() {
        viewModelScope.launch(ExceptionHandlerFactory.create("load", this)) {
            tryAction(true) {
                lateinit var productDetails: ProductDetails
                lateinit var checkoutDetails: CheckoutDetails
                val paymentCheckoutEvent = getPaymentCheckoutEventFromLocalUseCase.getLatestPaymentCheckoutEvent()
                // Without a stored checkout event, product and checkout details are read from
                // local storage, and a missing value throws at the !!.
                if (paymentCheckoutEvent == null) {
                    productDetails = getProductDetailsFromLocalUseCase.execute()!!
                    checkoutDetails = getCheckoutDetailsFromLocalUseCase.loadCheckoutDetails()!!
                    displayProvider = displayProviderFactory.createCheckoutFromProduct(productDetails)
                } else {
                    displayProvider = displayProviderFactory.createCheckoutFromEvent(paymentCheckoutEvent)
                    // Looks up the summary by policy number when the event has one, else by
                    // product number. The new checkout details default the amount to the balance,
                    // or to 0.0 if the balance is absent.
                    productDetails = displayProvider.loadPaymentSummary(
                        paymentCheckoutEvent.policyItem?.policyNumber ?: paymentCheckoutEvent.productNumber,
                    )
                    checkoutDetails = CheckoutDetails(
                        productDetails.productNumber,
                        null,
                        paymentAmount = productDetails.paymentInfo.paymentDueSummary?.balanceAmount ?: 0.0,
                    )
                }
                // displayProvider is assigned above, before this emit, because the flows derived
                // from product details call it as soon as a non-null value arrives.
                productDetailsState.emit(productDetails)
                checkoutDetailsState.emit(checkoutDetails)
                // Replaces the other-amount rule with a range from the minimum due to the balance;
                // e.g. 50.0 and 300.0 limit accepted amounts to that range.
                validationRules["payment_other_amount"] = buildOtherAmountField(
                    displayProvider.getPrice(productDetails),
                    productDetails.paymentInfo.paymentDueSummary?.balanceAmount ?: 0.0,
                )
                // Sends a tracking key enriched with product category, product name, source system
                // tag and policy number, using empty strings when the tag or number is null.
                analyticsHelper.trackViewEventObject(
                    PageTrackingKey(
                        "my account",
                        "pay bill",
                        "payment",
                        productDetails.productCategory.analyticsName,
                        checkoutDetails.productName,
                        mapOf("ins_sys" to productDetails.sourceSystemTag.orEmpty(), "policy_number" to checkoutDetails.policyNumber.orEmpty()),
                    ),
                )
            }
        }
    }

    /**
     * Saves both objects, marks a reload as pending, then runs the navigation callback. All of
     * this happens in one launched coroutine, so the callback runs only after both saves.
     */
    fun navigateToAddPaymentMethod(
        productDetails: ProductDetails,
        checkoutDetails: CheckoutDetails,
        onAddNewPaymentMethodType: () -> Unit,
    ) {
        viewModelScope.launch(ExceptionHandlerFactory.create("navigate", this)) {
            saveProductDetailsToLocalUseCase.saveProductDetails(productDetails)
            saveCheckoutDetailsToLocalUseCase.saveCheckoutDetails(checkoutDetails)
            loadPending = true
            onAddNewPaymentMethodType()
        }
    }

    fun handleEvent(event: PayBillEvent) {
        when (event) {
            is PayBillEvent.ViewStartEvent -> {
                // loadPending is cleared right after launching, so repeated view starts do not
                // launch a second load while the first is running.
                if (loadPending) {
                    loadInitialData()
                    loadPending = false
                }
            }
            is PayBillEvent.BackEvent -> {
                // Set before onBack so that returning to the screen reloads.
                loadPending = true
                event.onBack()
            }
            is PayBillEvent.InputFieldFocusLostEvent -> {
                viewModelScope.launch(ExceptionHandlerFactory.create("PayBillEvent.InputFieldFocusLostEvent", this)) {
                    // Validates the field with its current value, then lets dependent state
                    // follow.
                    val inputFields = validationEngine.validateField(
                        event.inputFieldName,
                        inputFieldsFlow.value,
                        validationRules,
                    )
                    inputFieldsState.emit(updateDependentFields(event.inputFieldName, inputFields))
                }
            }

        is PayBillEvent.InputFieldUpdateEvent -> {
            viewModelScope.launch(ExceptionHandlerFactory.create("PayBillEvent.InputFieldUpdateEvent", this)) {
                // Stores the new value and validates it in one engine call, before the dependent
                // updates.
                val inputFields = validationEngine.updateField(
                    event.inputFieldName,
                    event.value,
                    inputFieldsFlow.value,
                    validationRules,
                )
                inputFieldsState.emit(updateDependentFields(event.inputFieldName, inputFields))
            }
        }
        is PayBillEvent.AddNewPaymentEvent -> {
            // Writes the form values into the CheckoutDetails object currently held by
            // checkoutDetailsState, without emitting a new value, before they are saved.
            val checkoutDetails = buildCheckoutDetails(
                inputFieldMap = inputFieldsFlow.value,
                productDetails = productDetailsFlow.value,
                checkoutDetails = checkoutDetailsFlow.value,
                minDue = minimumDueFlow.value,
            )
            // Throws if product details have not loaded.
            navigateToAddPaymentMethod(
                productDetails = productDetailsFlow.value!!,
                checkoutDetails = checkoutDetails,
                onAddNewPaymentMethodType = event.onAddNewPaymentMethodType,
            )
        }
        is PayBillEvent.PayEvent -> {
            viewModelScope.launch(ExceptionHandlerFactory.create("PayBillEvent.PayEvent", this)) {
                // tryAction wraps the whole submission; the in-progress flag is handled inside
                // submitPayment.
                tryAction(true) {
                    submitPayment(
                        productDetailsFlow.value!!,
                        event.onPaymentConfirmation,
                        event.onPaymentErrorEditPaymentMethod,
                        event.onPaymentError,
                    )
                }
            }
        }
    }
}

    /**
     * Copies the chosen option, amount, method and date from the form into the given
     * CheckoutDetails and returns that same object. A null checkoutDetails skips every write and
     * throws at the final !!.
     */
    fun buildCheckoutDetails(
        inputFieldMap: HashMap<String, InputField<*>>,
        productDetails: ProductDetails?,
        checkoutDetails: CheckoutDetails?,
        minDue: Double,
    ): CheckoutDetails {
        val paymentOption = inputFieldMap["payment_option"]!!.value as PaymentOption
        checkoutDetails?.paymentOption = paymentOption
        when (paymentOption) {
            PaymentOption.MINIMUM -> {
                checkoutDetails?.paymentType = "minimum"
                checkoutDetails?.paymentAmount = minDue
            }
            PaymentOption.TOTAL -> {
                checkoutDetails?.paymentType = "total"
                // TOTAL requires a balance; a missing one throws here.
                checkoutDetails?.paymentAmount = productDetails?.paymentInfo?.paymentDueSummary?.balanceAmount!!
            }
            PaymentOption.OTHER -> {
                checkoutDetails?.paymentType = "other"
                // An unparseable other amount is stored as 0.0.
                checkoutDetails?.paymentAmount =
                    (inputFieldMap["payment_other_amount"]!!.value as String).toDoubleOrNull() ?: 0.0
            }
        }
        val paymentMethod = inputFieldMap["payment_method"]!!.value as PaymentMethod?
        checkoutDetails?.card = paymentMethod as? CardInfo
        checkoutDetails?.eCheck = paymentMethod as? ECheckPaymentMethod
        checkoutDetails?.paymentDate = inputFieldMap["payment_date"]!!.value as String
        return checkoutDetails!!
    }

    fun updatePaymentDate(
        inputFields: HashMap<String, InputField<*>>,
        checkoutDetails: CheckoutDetails?,
    ): HashMap<String, InputField<*>> {
        // A stored non-empty date is restored; otherwise today's date in the Los Angeles zone is
        // used.
        val paymentDate = if (!checkoutDetails?.paymentDate.isNullOrEmpty()) {
            checkoutDetails!!.paymentDate!!
        } else {
            DateParser.formatSlashDate(DateParser.currentDate(), "America/Los_Angeles")
        }
        return validationEngine.updateField(
            "payment_date",
            paymentDate,
            inputFields,
            validationRules,
        )
    }

    fun updatePaymentOption(
        inputFields: HashMap<String, InputField<*>>,
        productDetails: ProductDetails?,
        checkoutDetails: CheckoutDetails?,
    ): HashMap<String, InputField<*>> {
        // displayProvider.getPriceType picks the option from the product and checkout details;
        // MINIMUM is used when no product is loaded.
        val defaultPaymentOption = productDetails?.let {
            displayProvider.getPriceType(it, checkoutDetails)
        } ?: PaymentOption.MINIMUM
        return validationEngine.updateField(
            "payment_option",
            defaultPaymentOption,
            inputFields,
            validationRules,
        )
    }

    fun updateOtherAmount(
        inputFields: HashMap<String, InputField<*>>,
        checkoutDetails: CheckoutDetails?,
    ): HashMap<String, InputField<*>> {
        @Suppress("UNCHECKED_CAST")
        val otherAmountField = inputFields["payment_other_amount"] as InputField<String>
        // Writes into the given map. The stored amount is restored as text only when it is
        // positive and OTHER is selected; e.g. 75.0 with OTHER becomes "75.0", while any other
        // case clears the field.
        inputFields["payment_other_amount"] = otherAmountField.copy(value =
            if ((checkoutDetails?.paymentAmount ?: 0.0) > 0.0 &&
                inputFields["payment_option"]!!.value == PaymentOption.OTHER
            ) {
                checkoutDetails?.paymentAmount.toString()
            } else {
                ""
            })
        return inputFields
    }

    fun updatePaymentMethod(
        inputFields: HashMap<String, InputField<*>>,
        menuItems: List<AceDropDownMenuItem>,
        selectedPaymentMethod: PaymentMethod?,
    ): HashMap<String, InputField<*>> {
        @Suppress("UNCHECKED_CAST")
        val paymentMethodField = inputFields["payment_method"] as InputField<PaymentMethod?>
        // Sets the preselected method, which may be null.
        inputFields["payment_method"] = paymentMethodField.copy(value = selectedPaymentMethod)
        // payment_method goes in the first set when the menu has entries and in the second set
        // when it is empty.
        return validationEngine.updateRequiredFields(
            if (menuItems.isNotEmpty()) setOf("payment_method") else emptySet(),
            if (menuItems.isNotEmpty()) emptySet() else setOf("payment_method"),
            inputFields,
            validationRules,
        )
    }

}

/*
 * Backs a checkout screen where the user enters either a card or a bank account (routing and
 * account number) to pay with. On ViewStartEvent it loads the stored checkout and product details,
 * fills the field map, builds the payment UI state and marks the active method's fields as
 * required. Later input events revalidate fields through the ValidationEngine and republish the
 * whole map through _fieldValues. On submit, a card is tokenized while a bank account is built
 * directly, and both paths then save the updated details before calling the screen's onPayBill
 * callback. Payment failure reasons arrive through setErrorStatus, are kept in the
 * SavedStateHandle, and show up as field errors and analytics events.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.jalrazo.calif.insurance.domain.model.error.ProcessPaymentException
import com.common.app.domain.model.error.CardFunctionException
import com.common.app.domain.model.error.TokenizationException
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.AccountManagerHelper
import unnamed.AccountNumberFormat
import unnamed.ExpectedTextMatcher as AccountNumberMatchRule
import unnamed.AlphanumericValidator
import unnamed.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.BaseViewModel
import unnamed.FieldErrorFactory as BillingNameFormat
import unnamed.CardBrand
import unnamed.CardLengthIds
import unnamed.CardLengthValidator
import unnamed.CardTokenizer
import unnamed.CheckoutDetails
import unnamed.CheckoutDetailsRepository
import unnamed.CheckoutEventStore
import unnamed.CardInfo as PaymentCard
import unnamed.CheckoutFlowFactory
import unnamed.CvvFormat
import unnamed.DebugClubSettings
import unnamed.ECheckPaymentMethod
import unnamed.ExceptionHandlerFactory
import unnamed.ExpirationDateFormat
import unnamed.ExpirationDateRule
import unnamed.ExpirationFutureRule
import unnamed.FailureMessageRule
import unnamed.FieldErrorFactory
import unnamed.FieldState
import unnamed.GetProductDetailsFromLocalUseCase
import unnamed.Logger
import unnamed.PageTrackingKey
import unnamed.PathPredicate
import unnamed.Validator
import unnamed.ValidationRuleResult
import unnamed.PaymentCardUiState
import unnamed.PaymentMethodField
import unnamed.PermissionValidator
import unnamed.ProductDetails
import unnamed.ProductDetailsSaver
import unnamed.RequiredValidator as RequiredRule
import unnamed.RoutingNumberFormat
import unnamed.RoutingNumberRule
import unnamed.ScreenInfo
import unnamed.StringIds
import unnamed.StringResources2
import unnamed.User
import unnamed.ValidationEngine
import unnamed.ValidationRule
import unnamed.ZipCodeMask as ZipCodeFormat
import unnamed.LengthValidator as ZipCodeRule

/**
 * Screen state lives in three flows: the payment UI state, a dismissible error message, and the
 * field map keyed by field name. fieldStates holds the validation rules for each key; some rules
 * depend on other fields' values and are replaced while the screen is in use.
 */
@HiltViewModel
class PaymentMethodDetailsViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val application: Application,
    private val displayProviderFactory: CheckoutFlowFactory,
    accountManagerHelper: AccountManagerHelper,
    private val createTokenUseCase: CardTokenizer,
    private val analyticsHelper: AnalyticsTracker,
    private val validationEngine: ValidationEngine,
    getGenericValueUseCase: DebugClubSettings,
    private val getProductDetailsFromLocalUseCase: GetProductDetailsFromLocalUseCase,
    private val getCheckoutDetailsFromLocalUseCase: CheckoutDetailsRepository,
    private val saveProductDetailsToLocalUseCase: ProductDetailsSaver,
    private val saveCheckoutDetailsToLocalUseCase: CheckoutEventStore
) : BaseViewModel(
    ScreenInfo("my account", "payment method details")
) {
    /**
     * Both lateinit properties are assigned only inside loadPaymentDetails. paymentTypeLabel,
     * trackError, buildCardInfo and the submit path read them, so calling any of these before the
     * load coroutine has run throws UninitializedPropertyAccessException.
     */
    lateinit var checkoutDetails: CheckoutDetails
    lateinit var productDetails: ProductDetails

    val user: User? = accountManagerHelper.currentUser

    /**
     * A non-null string from the settings lookup takes precedence; otherwise the bundled resource
     * text is used.
     */
    val paymentAuthorizationMessage: String = getGenericValueUseCase.getString("paymentAuthorizationMessage", null)
        ?: application.getString(StringResources2.payment_authorization_message)

    private val _paymentState = MutableStateFlow<PaymentCardUiState?>(null)
    val paymentState: StateFlow<PaymentCardUiState?> = _paymentState.asStateFlow()

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    /**
     * Starts with empty text for every field and true for save_for_future_use, so the screen has
     * all ten keys to render before loadPaymentDetails replaces the map.
     */
    private val _fieldValues = MutableStateFlow(
        hashMapOf(
            "billing_name" to PaymentMethodField(
                text = "", fixed = true
            ),
            "card_number" to PaymentMethodField(
                text = "", fixed = false
            ),
            "expiration_date" to PaymentMethodField(
                text = "", fixed = false
            ),
            "cvv" to PaymentMethodField(
                text = "", fixed = false
            ),
            "zip_code" to PaymentMethodField(
                text = "", fixed = false
            ),
            "routing_number" to PaymentMethodField(
                text = "", fixed = false
            ),
            "account_number" to PaymentMethodField(
                text = "", fixed = false
            ),
            "account_number_confirm" to PaymentMethodField(
                text = "", fixed = false
            ),
            "save_for_future_use" to PaymentMethodField(
                text = true, fixed = true
            ),
            "nickname" to PaymentMethodField(
                text = "", fixed = true
            )
        )
    )
    val fieldValuesFlow: StateFlow<HashMap<String, PaymentMethodField>> get() = _fieldValues.asStateFlow()

    /**
     * Builds the card number rules. The inline validator passes when the number is null or when
     * PathPredicate does not match it. PermissionValidator receives the product's
     * activeDenyPayTypes as excluded types; with a null productDetails that list is null, so the
     * rule is built again after loading.
     */
    fun cardNumberFieldState(productDetails: ProductDetails?) =
        FieldState(
            FieldErrorFactory(),
            RequiredRule(application.getString(StringIds.card_number_required)),
            FailureMessageRule(
                application.getString(
                    StringIds.card_number_invalid
                )
            ),
            Validator<String> { number ->
                ValidationRuleResult(number == null || !PathPredicate().test(number), application.getString(
                    StringIds.card_number_format_invalid
                ))
            },
            PermissionValidator(
                application,
                excludedTypes = productDetails?.paymentInfo?.activeDenyPayTypes
            )
        )

    /**
     * The validation rules for each field, under the same keys as the field map. The card_number,
     * cvv, account_number_confirm and nickname entries are replaced later: card_number and
     * nickname in loadPaymentDetails, cvv and account_number_confirm in updateFieldState whenever
     * the value they depend on changes.
     */
    val fieldStates: MutableMap<String, FieldState> = mutableMapOf(
        "billing_name" to FieldState(
            BillingNameFormat(),
            RequiredRule(application.getString(StringIds.billing_name_required))
        ),
        "card_number" to cardNumberFieldState(null),
        "expiration_date" to FieldState(
            ExpirationDateFormat(),
            RequiredRule(application.getString(StringIds.expiration_date_required)),
            ExpirationDateRule(application.getString(StringIds.expiration_date_invalid)),
            ExpirationFutureRule(application.getString(StringIds.expiration_date_expired))
        ),
        "cvv" to cvvFieldState(""),
        "zip_code" to FieldState(
            ZipCodeFormat(),
            RequiredRule(application.getString(StringResources2.zip_code_required)),
            ZipCodeRule(application.getString(StringResources2.zip_code_invalid))
        ),
        "routing_number" to FieldState(
            RoutingNumberFormat(),
            RequiredRule(application.getString(StringIds.routing_number_required)),
            RoutingNumberRule(application.getString(StringIds.routing_number_invalid)),
            ValidationRule(application.getString(StringIds.routing_number_length_invalid))
        ),
        "account_number" to FieldState(
            AccountNumberFormat(),
            RequiredRule(application.getString(StringIds.account_number_required)),
            ValidationRule(application.getString(StringIds.account_number_invalid)),
            ValidationRule(application.getString(StringIds.account_number_length_invalid))
        ),
        "account_number_confirm" to accountNumberConfirmFieldState(""),
        "save_for_future_use" to FieldState(FieldErrorFactory()),
        "nickname" to nicknameFieldState("")
    )

    /**
     * The confirmation field only checks that its text matches the accountNumber captured here. A
     * new instance is therefore needed each time the account number changes, or the comparison
     * would still use the old number.
     */
    fun accountNumberConfirmFieldState(accountNumber: String): FieldState {
        return FieldState(
            AccountNumberFormat(),
            AccountNumberMatchRule(application.getString(StringIds.account_number_mismatch), accountNumber)
        )
    }

    /**
     * Both the CVV format and its length check are built from the card number. For that reason
     * updateFieldState replaces this entry whenever card_number is edited.
     */
    fun cvvFieldState(cardNumber: String) = FieldState(
        CvvFormat(cardNumber),
        RequiredRule(application.getString(StringIds.cvv_required)),
        CardLengthValidator(cardNumber, CardLengthIds.cvv_length, application),
    )

    /**
     * Set to true at construction, on BackEvent and after a successful card submit. ViewStartEvent
     * reloads only while it is true and then clears it, so repeated view starts do not overwrite
     * the user's input.
     */
    private var needsLoad = true

    /**
     * Reads the current field values into a card for tokenization. Every `!!` and cast assumes the
     * map holds the key with the expected type; the maps built in this class always include all
     * ten keys. checkoutDetails.card must be non-null because isDebit is read from it.
     */
    fun buildCardInfo(): PaymentCard {
        val cardNumber = fieldValuesFlow.value["card_number"]!!.value as String
        val saveForFutureUse = fieldValuesFlow.value["save_for_future_use"]!!.value as Boolean
        val nickName = fieldValuesFlow.value["nickname"]!!.value as String
        // The last four characters become the indicator; for example "4111111111111111" gives
        // "1111".
        val indicator = cardNumber.takeLast(4)
        val name = fieldValuesFlow.value["billing_name"]!!.value as String
        val expires = fieldValuesFlow.value["expiration_date"]!!.value as String
        // The month and year are taken as the first two and last two characters. "0827" and
        // "08/27" both give month "08" and year "27".
        val expiresMonth = expires.take(2)
        val expiresYear = expires.takeLast(2)
        val cvv = fieldValuesFlow.value["cvv"]!!.value as String
        // The nickname is sent only when the card is being saved and the text is not blank;
        // otherwise null is sent.
        val nickName1 = if (saveForFutureUse && nickName.isNotBlank()) nickName else null
        val zip = fieldValuesFlow.value["zip_code"]!!.value as String
        val number = fieldValuesFlow.value["card_number"]!!.value as String
        val paymentMethodIndicator = checkoutDetails.card!!.isDebit
        val cardBrand = CardBrand.fromCardNumber(cardNumber)

        return PaymentCard(
            null,
            indicator,
            name,
            expiresMonth,
            expiresYear,
            cvv,
            paymentMethodIndicator,
            zip,
            nickName1,
            number,
            true,
            saveForFutureUse,
            cardBrand
        )
    }

    /**
     * The bank account version of buildCardInfo. It uses the last four characters of the account
     * number as the indicator and the same save and nickname rule. account_number_confirm is not
     * read here; its match is enforced only by its validation rule.
     */
    fun buildEcheckPayment(): ECheckPaymentMethod {
        val accountNo = fieldValuesFlow.value["account_number"]!!.value as String
        val saveForFutureUse = fieldValuesFlow.value["save_for_future_use"]!!.value as Boolean
        val nickName = fieldValuesFlow.value["nickname"]!!.value as String
        val indicator = accountNo.takeLast(4)
        val routingNumber = fieldValuesFlow.value["routing_number"]!!.value as String
        val customerName = fieldValuesFlow.value["billing_name"]!!.value as String

        return ECheckPaymentMethod(
            null,
            indicator,
            null,
            routingNumber,
            customerName,
            if (saveForFutureUse && nickName.isNotBlank()) nickName else null,
            accountNo,
            true,
            saveForFutureUse
        )
    }

    /**
     * The label depends on whether the stored checkout details contain an eCheck, not on the
     * payment UI state. It is used as the analytics page name.
     */
    fun paymentTypeLabel() =
        if (checkoutDetails.eCheck != null) "payment method checking or savings account"
        else "payment method credit or debit card"

    /**
     * A null reason means no failure, and only records a page view. The two rejection reasons
     * attach a server-side error message to the matching field and record an error event. Any
     * other reason is only logged.
     */
    suspend fun handleErrorStatus(errorStatus: ProcessPaymentException.Reason?) {
        when (errorStatus) {
            null -> {
                analyticsHelper.trackViewEventObject(
                    PageTrackingKey(
                        channel = "my account",
                        page = paymentTypeLabel(),
                        segment = "payment",
                        campaign = productDetails.productCategory.analyticsName,
                        source = checkoutDetails.siteSection,
                        attributes = mapOf("ins_sys" to productDetails.sourceSystemTag.orEmpty())
                    )
                )
            }
            // markErrors works on the current map, and the result is emitted as the new map. The
            // error therefore appears on the field without any other values changing.
            ProcessPaymentException.Reason.INVALID_ROUTING_NUMBER -> {
                _fieldValues.emit(
                    validationEngine.markErrors(
                        setOf("routing_number"),
                        application.getString(StringIds.routing_number_rejected),
                        fieldValuesFlow.value
                    )
                )

                trackError("invalid routing number")
            }
            ProcessPaymentException.Reason.INVALID_ACCOUNT_NUMBER -> {
                _fieldValues.emit(
                    validationEngine.markErrors(
                        setOf("account_number"),
                        application.getString(StringIds.account_number_rejected),
                        fieldValuesFlow.value
                    )
                )

                trackError("invalid account number")
            }
            else -> {
                // No field can be blamed for these reasons, so the user sees nothing and the
                // status is only recorded.
                Logger.recordException(Exception("unhandled status=$errorStatus"))
            }
        }
    }

    /**
     * Runs in viewModelScope with a named exception handler. If either repository returns null,
     * the `!!` throws and the handler receives it, and the steps after it never run.
     */
    fun loadPaymentDetails() {
        viewModelScope.launch(ExceptionHandlerFactory.create("load", this)) {

            checkoutDetails = getCheckoutDetailsFromLocalUseCase.loadCheckoutDetails()!!
            productDetails = getProductDetailsFromLocalUseCase.execute()!!

            // Replaces the whole field map in one emission, using the stored card or eCheck values
            // with empty-string fallbacks. The confirmation field always starts empty so the user
            // has to type the account number again. The nickname comes from the card label, or
            // from the eCheck nickname when the label is empty.
            _fieldValues.emit(
                hashMapOf(
                    "billing_name" to PaymentMethodField(
                        text = "${user?.firstName} ${user?.lastName}",
                        fixed = true
                    ),
                    "card_number" to PaymentMethodField(
                        text = checkoutDetails.card?.cardNumber ?: "",
                        fixed = false
                    ),
                    "expiration_date" to PaymentMethodField(
                        text = "${checkoutDetails.card?.holderName ?: ""}${checkoutDetails.card?.expiry ?: ""}",
                        fixed = false
                    ),
                    "cvv" to PaymentMethodField(
                        text = checkoutDetails.card?.address ?: "",
                        fixed = false
                    ),
                    "zip_code" to PaymentMethodField(
                        text = checkoutDetails.card?.token ?: "",
                        fixed = false
                    ),

                    // account
                    "routing_number" to PaymentMethodField(
                        text = checkoutDetails.eCheck?.routingNumber ?: "",
                        fixed = false
                    ),
                    "account_number" to PaymentMethodField(
                        text = checkoutDetails.eCheck?.accountNumber ?: "",
                        fixed = false
                    ),
                    "account_number_confirm" to PaymentMethodField(
                        text = "",
                        fixed = false
                    ),

                    "save_for_future_use" to PaymentMethodField(
                        text = true,
                        fixed = true
                    ),
                    "nickname" to PaymentMethodField(
                        text = (checkoutDetails.card?.label ?: "").ifEmpty { checkoutDetails.eCheck?.nickname ?: "" },
                        fixed = true
                    )
                )
            )

            // The UI state decides whether the screen works as a card form or a bank account form;
            // the submit branch and the required-field split below both use its flags.
            val paymentState = displayProviderFactory.create(checkoutDetails)
            _paymentState.emit(paymentState)

            // Product details are now known, so the card rule is built again with the product's
            // denied pay types. The nickname rule gets its real failure message in the same step.
            fieldStates["card_number"] = cardNumberFieldState(productDetails)
            fieldStates["nickname"] = nicknameFieldState(application.getString(StringIds.nickname_invalid))

            // Passes the active method's field set first and the other method's set second, along
            // with the current values and rules. For example, when isCard is true, CARD_FIELDS
            // goes first and ACH_FIELDS second.
            _fieldValues.emit(
                validationEngine.updateRequiredFields(
                    if (paymentState.isCard) CARD_FIELDS else ACH_FIELDS,
                    if (paymentState.isCard) ACH_FIELDS else CARD_FIELDS,
                    fieldValuesFlow.value,
                    fieldStates
                )
            )

            // Loading has just replaced every field, which removes any earlier field errors. The
            // failure reason saved in the SavedStateHandle is applied again here so the errors
            // return after a reload.
            handleErrorStatus(savedErrorStatus())
        }
    }

    /**
     * Needs both lateinit properties, so it must only run after loading. The extras carry
     * sourceSystemTag as-is, while the page view event replaces null with an empty string.
     */
    fun trackError(error: String) {
        analyticsHelper.trackErrorEvent(
            AnalyticsEvent(
                channel = "my account",
                page = paymentTypeLabel(),
                error = error,
                subChannel = "payment",
                label = productDetails.productCategory.analyticsName,
                detail = checkoutDetails.siteSection,
                extras = mapOf("ins_sys" to productDetails.sourceSystemTag)
            )
        )
    }

    fun onEvent(event: PaymentMethodDetailsEvent) {
        when (event) {
            is PaymentMethodDetailsEvent.ViewStartEvent -> {
                // needsLoad is cleared right after the load coroutine is launched, not when it
                // finishes, so a second ViewStartEvent during loading does not start another load.
                if (needsLoad) {
                    loadPaymentDetails()
                    needsLoad = false
                }
            }
            is PaymentMethodDetailsEvent.BackEvent -> {
                // The next view start after going back reloads the stored details.
                needsLoad = true
                event.onBack()
            }
            is PaymentMethodDetailsEvent.InputFieldFocusLostEvent -> {
                viewModelScope.launch {
                    // Focus loss does not change a value, so the card and account numbers are
                    // taken from the current map before validating the field that lost focus.
                    val cardNumberFieldValue = fieldValuesFlow.value["card_number"]?.value as String? ?: ""
                    val accountNumberFieldValue = fieldValuesFlow.value["account_number"]?.value as String? ?: ""
                    val inputMap = validationEngine.validateField(event.inputFieldName, fieldValuesFlow.value, fieldStates)
                    updateFieldState(
                        event.inputFieldName,
                        cardNumberFieldValue,
                        accountNumberFieldValue,
                        inputMap
                    )
                }
            }
            is PaymentMethodDetailsEvent.InputFieldUpdateEvent -> {
                viewModelScope.launch {
                    // The edited value has not been emitted yet, so fieldValuesFlow still holds
                    // the previous text. When the edited field is the card or account number, the
                    // new value is taken from the event so that the dependent rules are built from
                    // what the user just typed.
                    val cardNumberFieldValue =
                        if (event.inputFieldName == "card_number") event.value as String
                        else fieldValuesFlow.value["card_number"]?.value as String? ?: ""
                    val accountNumberFieldValue =
                        if (event.inputFieldName == "account_number") event.value as String
                        else fieldValuesFlow.value["account_number"]?.value as String? ?: ""

                    val inputMap = validationEngine.updateField(event.inputFieldName, event.value, fieldValuesFlow.value, fieldStates)
                    updateFieldState(
                        event.inputFieldName,
                        cardNumberFieldValue,
                        accountNumberFieldValue,
                        inputMap
                    )
                }
            }
            is PaymentMethodDetailsEvent.ScanCardEvent -> {
                event.onScanCard()
            }
            is PaymentMethodDetailsEvent.SubmitRequestEvent -> {
                // Work inside tryAction(true) runs in a coroutine with its own exception handler.
                // Only the card path catches exceptions and sends them to onPaymentError.
                viewModelScope.launch(ExceptionHandlerFactory.create("PaymentMethodDetailsEvent.SubmitRequestEvent", this)) {
                    tryAction(true) {
                        if (paymentState.value?.isCard == true) {
                            try {
                                // The details are copied into locals before tokenize suspends. The
                                // saved data is therefore whatever was loaded when submit began,
                                // even if a reload assigns new values during tokenization.
                                val currentProductDetails = productDetails
                                val currentCheckoutDetails = checkoutDetails
                                val paymentMethodData = createTokenUseCase.tokenize(buildCardInfo())

                                trackPaymentSubmit(
                                    currentProductDetails,
                                    currentCheckoutDetails.copy(card = paymentMethodData as PaymentCard),
                                    event.onPayBill
                                )

                                // Like BackEvent, a successful card submit makes the next view
                                // start reload; the bank account branch leaves needsLoad
                                // unchanged.
                                needsLoad = true
                            } catch (ex: CancellationException) {
                                // Cancellation is rethrown so a cancelled coroutine stops instead
                                // of being reported to the user as a payment error.
                                throw ex
                            } catch (ex: Exception) {
                                onPaymentError(ex)
                            }
                        } else if (paymentState.value?.isBankAccount == true) {
                            // Bank accounts skip tokenization: the eCheck built from the fields
                            // goes straight into the saved checkout details.
                            val eCheckPaymentMethod = buildEcheckPayment()

                            trackPaymentSubmit(
                                productDetails,
                                checkoutDetails.copy(eCheck = eCheckPaymentMethod),
                                event.onPayBill
                            )
                        }
                    }
                }
            }
            is PaymentMethodDetailsEvent.DismissErrorEvent -> {
                viewModelScope.launch {
                    _errorMessage.emit(null)
                }
            }
        }
    }

    /**
     * Saves product details and then checkout details in one coroutine, and calls onPayBill only
     * after both save calls return. If either save throws, the handler receives the exception and
     * the callback does not run.
     */
    fun trackPaymentSubmit(
        productDetails: ProductDetails,
        checkoutDetails: CheckoutDetails,
        onPayBill: () -> Unit
    ) {
        viewModelScope.launch(ExceptionHandlerFactory.create("navigate", this)) {
            saveProductDetailsToLocalUseCase.saveProductDetails(productDetails)
            saveCheckoutDetailsToLocalUseCase.saveCheckoutDetails(checkoutDetails)
            onPayBill()
        }
    }

    fun setErrorStatus(errorStatus: ProcessPaymentException.Reason?) {
        // Storing the reason in the SavedStateHandle lets loadPaymentDetails apply it again after
        // a reload. Passing null clears it, and then nothing else happens.
        savedStateHandle["SAVED_STATE_ERROR_STATUS"] = errorStatus

        if (errorStatus != null) {
            // A non-null reason is applied right away as well, which marks fields on the current
            // map without waiting for a reload.
            viewModelScope.launch(ExceptionHandlerFactory.create("processPaymentExceptionStatus", this)) {
                handleErrorStatus(errorStatus)
            }
        }
    }

    /**
     * Returns null when no reason has been saved or after setErrorStatus(null) has cleared it.
     */
    fun savedErrorStatus(): ProcessPaymentException.Reason? = savedStateHandle[
        "SAVED_STATE_ERROR_STATUS"
    ]

    /**
     * Sorts a card submit failure into one of three outcomes: a declined tokenization, a
     * card-function mismatch, or anything else. Each outcome records a different analytics error.
     * The error tracking runs at once, while the message update runs in a separately launched
     * coroutine.
     */
    fun onPaymentError(ex: Exception) {
        // Only a decline shows the specific declined message; other tokenization failures fall
        // through to the generic branch.
        if (ex is TokenizationException && ex.failureReason == TokenizationException.FailureReason.DECLINED) {
            viewModelScope.launch {
                _errorMessage.emit(application.getString(StringIds.payment_method_declined))
            }
            trackError("invalid payment method")
        } else if (ex is CardFunctionException) {
            viewModelScope.launch(ExceptionHandlerFactory.create("handleCreateTokenError", this)) {
                // The mismatch message names the membership card when the stored card is debit,
                // and the payment card otherwise. The message is attached to card_number instead
                // of the dismissible error.
                val errorMessage =
                    application.getString(StringIds.payment_method_mismatch, if (checkoutDetails.card?.isDebit == true) application.getString(StringIds.membership_card) else application.getString(StringIds.payment_card))

                _fieldValues.emit(
                    validationEngine.markErrors(
                        setOf("card_number"),
                        errorMessage, fieldValuesFlow.value
                    )
                )
            }
            trackError("payment method mismatch")
        } else {
            viewModelScope.launch {
                _errorMessage.emit(application.getString(StringIds.generic_payment_error))
            }
            trackError("generic payment validation error")
            // Only this branch sends the exception to the logger; the two known failure kinds are
            // recorded only as analytics errors.
            Logger.recordException(ex)
        }
    }

    /**
     * Takes the map already produced for the edited field and, when that field is one another rule
     * depends on, rebuilds the dependent rule and revalidates its value before emitting. For
     * example, a new card number rebuilds the CVV rules and revalidates an already entered CVV
     * against the new card.
     */
    suspend fun updateFieldState(
        inputFieldName: String,
        cardNumberFieldValue: String,
        accountNumberFieldValue: String,
        inputMap: HashMap<String, PaymentMethodField>
    ) {
        var fieldValues = inputMap
        // The CVV and confirmation rules depend on the card and account number, so they are rebuilt and rechecked
        if (inputFieldName == "card_number") {
            fieldStates["cvv"] = cvvFieldState(cardNumberFieldValue)

            // The CVV text is read from the published map, which the card number edit does not
            // change. An empty CVV is not revalidated, so no required-field error shows before the
            // user reaches it.
            val cvvFieldValue = fieldValuesFlow.value["cvv"]?.value as String?
            if (cvvFieldValue != null && cvvFieldValue.isNotEmpty()) {
                fieldValues = validationEngine.updateField(
                    "cvv",
                    cvvFieldValue,
                    fieldValues,
                    fieldStates
                )
            }
        } else if (inputFieldName == "account_number") {
            fieldStates["account_number_confirm"] =
                accountNumberConfirmFieldState(accountNumberFieldValue)

            // Follows the same pattern for the confirmation field. A non-empty confirmation is
            // checked again against the new account number, so a mismatch can appear or clear
            // without the user editing the confirmation.
            val accountNumberConfirmFieldValue =
                fieldValuesFlow.value["account_number_confirm"]?.value as String?
            if (accountNumberConfirmFieldValue != null && accountNumberConfirmFieldValue.isNotEmpty()) {
                fieldValues = validationEngine.updateField(
                    "account_number_confirm",
                    accountNumberConfirmFieldValue,
                    fieldValues,
                    fieldStates
                )
            }
        }
        // The final map is emitted once, with the edited field and any revalidated dependent field
        // together.
        _fieldValues.emit(fieldValues)
    }

    /**
     * The nickname has no required rule, so an empty nickname is allowed and only its characters
     * are checked.
     */
    fun nicknameFieldState(validationFailureMessage: String) =
        FieldState(
            FieldErrorFactory(),
            AlphanumericValidator(validationFailureMessage)
        )

    /**
     * The two sets divide the method-specific fields between card and bank account. billing_name,
     * save_for_future_use and nickname are in neither, so switching the payment method does not
     * affect them.
     */
    companion object {
        val CARD_FIELDS = setOf(
            "card_number",
            "expiration_date",
            "cvv",
            "zip_code"
        )
        val ACH_FIELDS = setOf(
            "routing_number",
            "account_number",
            "account_number_confirm"
        )
    }
}

/*
 * Drives the screen where the user picks a payment method type during checkout. On ViewStartEvent
 * it loads the stored product and checkout details, sends a page-view event, and works out the
 * allowed card brands and method types from the product's payment info, publishing both through
 * read-only state flows. Input events pass the single "payment_method_type" field through the
 * validation engine. On NextEvent it builds checkout details with an empty card or e-check record
 * for the chosen type, saves both details locally, then calls the navigation callback.
 * ViewStartEvent must be handled before NextEvent, because it is the only place the lateinit
 * details are assigned.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import javax.inject.Inject
import unnamed.AnalyticsTracker
import unnamed.BaseViewModel
import unnamed.CardBrand
import unnamed.CardInfo
import unnamed.CheckoutDetails
import unnamed.CheckoutDetailsRepository
import unnamed.CheckoutEventStore
import unnamed.ECheckPaymentMethod
import unnamed.ExceptionHandlerFactory
import unnamed.FieldErrorFactory
import unnamed.FieldState
import unnamed.GetProductDetailsFromLocalUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.PageTrackingKey
import unnamed.PaymentMethod
import unnamed.PaymentMethodField
import unnamed.ProductDetails
import unnamed.ProductDetailsSaver
import unnamed.RequiredValidator
import unnamed.ScreenInfo
import kotlinx.coroutines.flow.StateFlow
import unnamed.ValidationEngine
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class PaymentMethodViewModel @Inject constructor(
        private val analyticsHelper: AnalyticsTracker,
        private val validationEngine: ValidationEngine,
        private val getProductDetailsFromLocalUseCase: GetProductDetailsFromLocalUseCase,
        private val getCheckoutDetailsFromLocalUseCase: CheckoutDetailsRepository,
        private val saveProductDetailsToLocalUseCase: ProductDetailsSaver,
        private val saveCheckoutDetailsToLocalUseCase: CheckoutEventStore
) : BaseViewModel(ScreenInfo("my account", "payment method"))  {

    /**
     * Stays null until ViewStartEvent emits, so observers can tell "not loaded yet" apart from an
     * empty set of types.
     */
    private val paymentMethodTypesState: MutableStateFlow<Set<PaymentMethod.Type>?> = MutableStateFlow(null)
    val paymentMethodTypes = paymentMethodTypesState.asStateFlow()

    private val supportedMethodsState: MutableStateFlow<Set<CardBrand>?> = MutableStateFlow(null)
    val supportedMethods = supportedMethodsState.asStateFlow()

    /**
     * Holds field values keyed by field name and starts with an empty value for the type field.
     * Each InputFieldUpdateEvent replaces the whole map with the one updateField returns.
     */
    val paymentMethodDataState = MutableStateFlow(hashMapOf(
            "payment_method_type" to PaymentMethodField("")
    ))
    val paymentMethodData: StateFlow<HashMap<String, PaymentMethodField>>
        get() = paymentMethodDataState.asStateFlow()

    /**
     * Its keys match those of paymentMethodDataState, and updateField receives both maps together
     * on every input event.
     */
    val fieldValidators = hashMapOf(
            "payment_method_type" to FieldState(
                    FieldErrorFactory(),
                    arrayOf(
                            RequiredValidator("")
                    )
            )
    )

    /**
     * Assigned only in ViewStartEvent. Reading it earlier, for example on a NextEvent before any
     * ViewStartEvent, throws UninitializedPropertyAccessException.
     */
    lateinit var productDetails: ProductDetails
    lateinit var checkoutDetails: CheckoutDetails

    fun handleEvent(event: PaymentMethodEvent) {
        when(event) {
            is PaymentMethodEvent.BackEvent -> {
                event.onBack()
            }
            is PaymentMethodEvent.ViewStartEvent -> {
                // These run synchronously outside any coroutine, so a missing stored record throws
                // NullPointerException straight to the caller of handleEvent.
                productDetails = getProductDetailsFromLocalUseCase.execute()!!
                checkoutDetails = getCheckoutDetailsFromLocalUseCase.loadCheckoutDetails()!!
                analyticsHelper.trackViewEventObject(
                    PageTrackingKey(
                        channel = "my account",
                        page = "payment method",
                        segment = "payment",
                        campaign = productDetails.productCategory.code,
                        source = checkoutDetails.checkoutId,
                        attributes = mapOf("ins_sys" to productDetails.sourceSystemTag.orEmpty())
                    ))

                // Keeps every brand except UNSUPPORTED and those in the deny list. For example,
                // with one brand denied, the set holds all entries minus UNSUPPORTED and that
                // brand. A hash set does not keep the enum order.
                val supportedMethods = CardBrand.entries
                    .filter {
                        it != CardBrand.UNSUPPORTED && !productDetails.paymentInfo.activeDenyPayTypes.contains(
                            it
                        )
                    }
                    .toHashSet()

                // A linked set keeps insertion order, so types appear as credit, debit, then
                // e-check, in the order of the checks below.
                val paymentMethodTypes = linkedSetOf<PaymentMethod.Type>()

                // Card payment types are only offered when at least one card brand is supported
                if(productDetails.paymentInfo.isAllowCreditCard && supportedMethods.isNotEmpty()) {
                    paymentMethodTypes.add(PaymentMethod.Type.CREDIT_CARD)
                }

                // Debit is offered whenever any brand survives the filter, whatever
                // isAllowCreditCard says. For example, with isAllowCreditCard false, isAllowECheck
                // true and one brand supported, the result is DEBIT_CARD then ELECTRONIC_CHECK. If
                // every brand is denied and e-check is disallowed, an empty set is emitted rather
                // than null.
                if(supportedMethods.isNotEmpty()) {
                    paymentMethodTypes.add(PaymentMethod.Type.DEBIT_CARD)
                }

                if(productDetails.paymentInfo.isAllowECheck) {
                    paymentMethodTypes.add(PaymentMethod.Type.ELECTRONIC_CHECK)
                }

                // Both flows are emitted in one coroutine, so the supported brands are set before
                // the method types.
                viewModelScope.launch {
                    supportedMethodsState.emit(supportedMethods)
                    paymentMethodTypesState.emit(paymentMethodTypes)
                }
            }
            is PaymentMethodEvent.InputFieldUpdateEvent -> {
                // The current map snapshot is read when the coroutine runs, and the engine's
                // result replaces it wholesale.
                viewModelScope.launch {
                    paymentMethodDataState.emit(
                            validationEngine.updateField(
                                    event.inputFieldName,
                                    event.value,
                                    paymentMethodData.value,
                                    fieldValidators
                            )
                    )
                }
            }
            is PaymentMethodEvent.NextEvent -> {

                // If nothing has been chosen, the value is still the initial empty string, and the
                // cast to PaymentMethod.Type throws ClassCastException.
                val updatedCheckoutDetails = paymentMethodData.value["payment_method_type"]!!.let {
                    when(it.value as PaymentMethod.Type) {
                        PaymentMethod.Type.CREDIT_CARD -> {
                            // Sets a blank credit card with isDebit false and every identifying
                            // field null, and clears eCheck so the details hold only one method.
                            checkoutDetails.copy(
                                    card = CardInfo(
                                            cardNumber = null,
                                            holderName = null,
                                            expiry = null,
                                            alias = null,
                                            address = null,
                                            label = null,
                                            isDebit = false,
                                            isPrimary = false,
                                            brand = null,
                                            lastFour = null,
                                            isVerified = false,
                                            token = null,
                                            cardId = null
                                        ),
                                    eCheck = null
                            )
                        }

                        // Same blank card as the credit branch, differing only in isDebit being
                        // true.
                        PaymentMethod.Type.DEBIT_CARD -> {
                            checkoutDetails.copy(
                                    card = CardInfo(
                                            cardNumber = null,
                                            holderName = null,
                                            expiry = null,
                                            alias = null,
                                            address = null,
                                            label = null,
                                            isDebit = true,
                                            isPrimary = false,
                                            brand = null,
                                            lastFour = null,
                                            isVerified = false,
                                            token = null,
                                            cardId = null
                                        ),
                                    eCheck = null
                            )
                        }
                        // Clears the card and adds an empty e-check marked as a new method that is
                        // not to be saved.
                        PaymentMethod.Type.ELECTRONIC_CHECK -> {
                            checkoutDetails.copy(
                                    card = null,
                                    eCheck = ECheckPaymentMethod(
                                            routingNumber = null,
                                            digits = null,
                                            accountNumber = null,
                                            accountHolderName = null,
                                            nickname = null,
                                            isNewPaymentMethod = true,
                                            shouldSavePaymentMethod = false,
                                            bankName = null,
                                            id = null
                                        )
                            )
                        }
                    }
                }

                // productDetails is saved unchanged. The updated checkout copy is passed on
                // without being stored in the checkoutDetails property.
                saveDetailsAndNavigate(productDetails, updatedCheckoutDetails, event.onPaymentMethodDetails)
            }
        }
    }

    fun saveDetailsAndNavigate(productDetails: ProductDetails, checkoutDetails: CheckoutDetails, onNavigate: () -> Unit) {
        // If either save throws, the handler receives the exception and onNavigate is not reached.
        viewModelScope.launch(ExceptionHandlerFactory.create("navigate", this)) {
            saveProductDetailsToLocalUseCase.saveProductDetails(productDetails)
            saveCheckoutDetailsToLocalUseCase.saveCheckoutDetails(checkoutDetails)
            // Called only after both save calls return, so the next screen can read the updated
            // details.
            onNavigate()
        }
    }
}

/*
 * A view-based screen where the user picks credit card, debit card or e-check. The injected
 * presenter calls the set* methods to show or hide each option and to set the accepted card types.
 * A FormValidator ties the radio group to the next button. When next is tapped, the listener reads
 * the checkout and product details from the launching intent, records the chosen method on the
 * checkout details and opens PaymentMethodDetailsActivity. createContentView must run before any
 * view getter is used, and onContentReady then wires up the listener and validation.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.common.app.ui.AceButton
import com.common.app.ui.AceInfoTextView
import com.common.app.ui.AceRadioButtonGroup
import com.common.app.ui.AceRadioButtonWithCardTypes
import javax.inject.Inject
import unnamed.AppStrings
import unnamed.BasePresenterActivity
import unnamed.CardPaymentDetails
import unnamed.CardTypeRules
import unnamed.CheckoutDetails
import unnamed.ECheckPaymentDetails
import unnamed.FormValidator
import unnamed.PaymentMethodBinding
import unnamed.PaymentMethodPresenter
import unnamed.PaymentMethodView
import unnamed.ProductDetails
import unnamed.ToolbarBinding
import unnamed.Validator

/**
 * Screen where the user selects their method of payment.
 */
class PaymentMethodActivity : BasePresenterActivity(), PaymentMethodView {

    /**
     * There is one validator per activity instance; onContentReady binds it to the next button and
     * the radio group.
     */
    private var _formValidator = FormValidator()
    /**
     * Set in createContentView; every view getter below reads through it and throws
     * UninitializedPropertyAccessException if called earlier.
     */
    private lateinit var binding: PaymentMethodBinding
    /**
     * Bound to the same root as binding, so the toolbar is found inside the inflated payment
     * method layout.
     */
    private lateinit var toolbarBinding: ToolbarBinding

    @Inject
    lateinit var paymentMethodPresenter: PaymentMethodPresenter

    val creditCardRadioButton: AceRadioButtonWithCardTypes
        get() = binding.paymentMethodCreditCardRadioButton

    val debitCardRadioButton: AceRadioButtonWithCardTypes
        get() = binding.paymentMethodDebitCardRadioButton

    val eCheckRadioButton: AceRadioButtonWithCardTypes
        get() = binding.paymentMethodECheckRadioButton

    val creditCardUnavailableTextView: AceInfoTextView
        get() = binding.creditCardPaymentsUnavailableTextView

    val nextButton: AceButton
        get() = binding.nextButton

    override val toolbar: Toolbar
        get() = toolbarBinding.toolbar

    override val screenTitle: String
        get() = getString(AppStrings.payment_method)

    /**
     * Each read of this getter builds a new listener, and onContentReady registers it only once.
     */
    val nextClickListener: View.OnClickListener
        get() = View.OnClickListener {
            // Checkout details passed in by the launching screen.
            val checkoutDetails = with(Build.VERSION.SDK_INT) {
                // From API 33 the typed overload is used; older versions use the untyped call with
                // a safe cast. In both cases a missing or wrong-type extra gives null, and the !!
                // then throws.
                if (this >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra(
                        ARG_CHECKOUT_DETAILS,
                        CheckoutDetails::class.java
                    )
                } else {
                    intent.getParcelableExtra(ARG_CHECKOUT_DETAILS) as? CheckoutDetails
                }
            }!!

            // Record the selected payment method.
            when {
                // The credit button is checked before the debit button. Any choice that is
                // neither, including neither card button being checked, is recorded as e-check.
                creditCardRadioButton.isChecked -> {
                    // The credit and debit CardPaymentDetails differ only in the seventh argument:
                    // false for credit and true for debit. Every other position is the same.
                    checkoutDetails.updateCardPayment(
                        CardPaymentDetails(
                            null, null, null, null, null, null, false,
                            null, null, null, true, false, null
                        )
                    )
                    // Clearing the e-check details leaves only one payment method recorded on
                    // checkoutDetails.
                    checkoutDetails.updateECheckPayment(null)
                }
                debitCardRadioButton.isChecked -> {
                    checkoutDetails.updateCardPayment(
                        CardPaymentDetails(
                            null, null, null, null, null, null, true,
                            null, null, null, true, false, null
                        )
                    )
                    checkoutDetails.updateECheckPayment(null)
                }
                // E-Check method.
                else -> {
                    // Card details are cleared here so that only the e-check details remain.
                    checkoutDetails.updateCardPayment(null)
                    checkoutDetails.updateECheckPayment(
                        ECheckPaymentDetails(
                            null, null, null, null, null, null, null, true, false
                        )
                    )
                }
            }

            // Product details are read from the intent the same way, and a missing extra also
            // throws here.
            val productDetails = with(Build.VERSION.SDK_INT) {
                if (this >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra(
                        ARG_PRODUCT_DETAILS,
                        ProductDetails::class.java
                    )
                } else {
                    intent.getParcelableExtra(ARG_PRODUCT_DETAILS) as? ProductDetails
                }
            }!!

            // The checkoutDetails object passed on is the one just changed by the when block
            // above.
            PaymentMethodDetailsActivity.launch(
                activity = this@PaymentMethodActivity,
                productDetails = productDetails,
                checkoutDetails = checkoutDetails
            )
        }

    val radioButtonGroup: AceRadioButtonGroup
        get() = binding.paymentMethodRadioButtonGroup

    override val customView: View?
        get() = null

    /**
     * Returns the Hilt-injected presenter, so it must not be called before injection has happened.
     */
    override fun getPresenter(): PaymentMethodPresenter {
        return paymentMethodPresenter
    }

    /**
     * Inflates the screen and sets both bindings, and every view getter in this class depends on
     * them.
     */
    override fun createContentView(): View {
        binding = PaymentMethodBinding.inflate(layoutInflater)
        // Include layout elements.
        toolbarBinding = ToolbarBinding.bind(binding.root)

        return binding.root
    }

    /**
     * The option and its notice are shown the opposite way: true makes the radio button VISIBLE
     * and the notice GONE, and false does the reverse.
     */
    override fun setCreditCardPaymentsAllowed(creditCardPaymentsAllowed: Boolean) {
        creditCardRadioButton.visibility = if (creditCardPaymentsAllowed) View.VISIBLE else View.GONE
        creditCardUnavailableTextView.visibility = if(!creditCardPaymentsAllowed) View.VISIBLE else View.GONE
    }

    /**
     * GONE removes the button from the layout without leaving empty space.
     */
    override fun setECheckAllowed(eCheckAllowed: Boolean) {
        eCheckRadioButton.visibility = if (eCheckAllowed) View.VISIBLE else View.GONE
    }

    override fun setCreditCardTypes(cardTypes: MutableSet<CardType>) {
        creditCardRadioButton.setAllowedCardTypes(cardTypes)
    }

    override fun setDebitCardTypes(cardTypes: MutableSet<CardType>) {
        debitCardRadioButton.setAllowedCardTypes(cardTypes)
    }

    /**
     * Only visibility changes here; the debit card types are set by setDebitCardTypes.
     */
    override fun setDebitCardAllowed(debitCardAllowed: Boolean) {
        debitCardRadioButton.visibility = if (debitCardAllowed) View.VISIBLE else View.GONE
    }

    /**
     * The base setup runs first, then the listener is attached. The radio group gets its validator
     * before the form validator adds it as an input.
     */
    override fun onContentReady(savedInstanceState: Bundle?) {
        super.onContentReady(savedInstanceState)

        nextButton.setOnClickListener(nextClickListener)
        with(radioButtonGroup) {
            validator = Validator(CardTypeRules())
        }
        with (_formValidator) {
            bindButton(nextButton)
            addInput(radioButtonGroup)
            // The first validation pass runs only when shouldValidate() returns true; otherwise
            // the next button keeps whatever state bindButton left it in.
            if (shouldValidate()) {
                validate()
            }
        }
    }

    companion object {
        private const val ARG_CHECKOUT_DETAILS = "ARG_CHECKOUT_DETAILS"
        private const val ARG_PRODUCT_DETAILS = "ARG_PRODUCT_DETAILS"

        fun launch(
            activity: Activity,
            productDetails: ProductDetails,
            checkoutDetails: CheckoutDetails
        ) {
            activity.startActivity(buildIntent(activity, productDetails, checkoutDetails))
        }

        /**
         * No flags are added, and these keys match the ones nextClickListener reads back.
         */
        private fun buildIntent(
            activity: Activity,
            productDetails: ProductDetails,
            checkoutDetails: CheckoutDetails
        ): Intent {
            val intent = Intent(activity, PaymentMethodActivity::class.java)
            intent.apply {
                putExtra(ARG_PRODUCT_DETAILS, productDetails)
                putExtra(ARG_CHECKOUT_DETAILS, checkoutDetails)
            }
            return intent
        }
    }
}

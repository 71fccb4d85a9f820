/*
 * Shows the payment error screen in Compose and routes the user on from it: to
 * PaymentMethodDetailsActivity to add a new payment method, to PayBillActivity to try paying
 * again, or to the dialer. Both forward routes pass on the product and checkout details held by
 * PaymentErrorViewModel. launch puts those details and one boolean into the intent, and onCreate
 * reads that boolean back as the screen's retry flag.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import unnamed.ActivitySetup as ActivityConfigurator
import unnamed.AppTheme as AppComposeTheme
import unnamed.BaseComposeActivity
import unnamed.CheckoutDetails
import unnamed.IntentLauncher
import unnamed.ProductDetails
import unnamed.CheckoutStrings

/**
 * Payment error screen.
 */
@AndroidEntryPoint(BaseComposeActivity::class)
class PaymentErrorActivity : Hilt_PaymentErrorActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityConfigurator.setUp(this)

        setContent {
            AppComposeTheme {
                // The viewModels() delegate is scoped to this activity, so recomposition and
                // configuration changes reuse the same instance.
                val viewModel: PaymentErrorViewModel by viewModels()

                // The title is taken from CheckoutStrings, not from a string resource ID.
                setTitle(CheckoutStrings.paymentErrorTitle)

                // isRetryable comes from the flag that launch stored under
                // ARG_DELETED_PAYMENT_METHOD, and it falls back to false when the extra is
                // missing.
                PaymentErrorScreen(
                    viewModel = viewModel,
                    isRetryable = intent.getBooleanExtra(ARG_DELETED_PAYMENT_METHOD, false),
                    onAddNewPaymentMethodType = { PaymentMethodDetailsActivity.launch(this, viewModel.productDetails, viewModel.checkoutDetails) },
                    onPhoneNumber = { IntentLauncher.dialPhone(it, this) },
                    onPayBill = { PayBillActivity.startWithProductDetails(this, viewModel.productDetails, viewModel.checkoutDetails) },
                )
            }
        }
    }

    companion object {
        private const val ARG_PRODUCT_DETAILS = "ARG_PRODUCT_DETAILS"
        private const val ARG_CHECKOUT_DETAILS = "ARG_CHECKOUT_DETAILS"
        /**
         * The key for the boolean that onCreate reads back as isRetryable.
         */
        private const val ARG_DELETED_PAYMENT_METHOD = "ARG_DELETED_PAYMENT_METHOD"

        /**
         * No task flags are added, so this screen goes on top of the caller's back stack.
         */
        fun launch(
            context: Context,
            productDetails: ProductDetails,
            checkoutDetails: CheckoutDetails,
            deletedSelectedPaymentMethod: Boolean
        ) {
            val intent = Intent(context, PaymentErrorActivity::class.java)
            intent.apply {
                putExtra(ARG_PRODUCT_DETAILS, productDetails)
                putExtra(ARG_CHECKOUT_DETAILS, checkoutDetails)
                putExtra(ARG_DELETED_PAYMENT_METHOD, deletedSelectedPaymentMethod)
            }
            context.startActivity(intent)
        }
    }
}

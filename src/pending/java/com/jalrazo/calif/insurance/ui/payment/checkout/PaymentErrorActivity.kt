package com.jalrazo.calif.insurance.ui.payment.checkout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import unnamed.ActivityConfigurator
import unnamed.AppComposeTheme
import unnamed.BaseComposeActivity
import unnamed.CheckoutDetails
import unnamed.ProductDetails
import unnamed.SharedStrings

/**
 * Payment error screen.
 */
class PaymentErrorActivity : BaseComposeActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityConfigurator.configure(this)

        setContent {
            AppComposeTheme {
                val viewModel: PaymentErrorViewModel by viewModels()

                setTitle(SharedStrings.payment_error_title)

                PaymentErrorScreen(viewModel = viewModel)
            }
        }
    }

    companion object {
        private const val ARG_PRODUCT_DETAILS = "ARG_PRODUCT_DETAILS"
        private const val ARG_CHECKOUT_DETAILS = "ARG_CHECKOUT_DETAILS"
        /**
         * Readers must use this key, not the parameter name `deletedSelectedPaymentMethod`.
         */
        private const val ARG_DELETED_PAYMENT_METHOD = "ARG_DELETED_PAYMENT_METHOD"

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
            // No NEW_TASK flag is added, so `context` should be an Activity. Starting from a
            // non-Activity context without that flag can throw, and the new screen joins the
            // caller's back stack.
            context.startActivity(intent)
        }
    }
}

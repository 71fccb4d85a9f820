/*
 * Shows a checkout screen with the details of a payment method, built with Compose. The companion
 * `launch` puts the product details, checkout details and an optional payment error reason into
 * the intent. `onCreate` reads the error reason back out of the intent and passes it to
 * `PaymentMethodDetailsContent` with the view model. The pay action starts `PayBillActivity` with
 * the product and checkout details held by the view model.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import unnamed.BaseComposeActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.jalrazo.calif.insurance.domain.model.error.ProcessPaymentException
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AppTheme
import unnamed.CheckoutDetails
import unnamed.CheckoutStrings
import unnamed.ActivitySetup as EdgeToEdgeConfig
import unnamed.NavigationHelper
import unnamed.ProductDetails

@AndroidEntryPoint(BaseComposeActivity::class)
class PaymentMethodDetailsActivity : Hilt_PaymentMethodDetailsActivity() {
    companion object {
        fun launch(
            context: Context,
            productDetails: ProductDetails,
            checkoutDetails: CheckoutDetails,
            errorStatus: ProcessPaymentException.Reason? = null,
        ) {
            context.startActivity(
                Intent(context, PaymentMethodDetailsActivity::class.java).apply {
                    putExtra("ARG_PRODUCT_DETAILS", productDetails)
                    putExtra("ARG_CHECKOUT_DETAILS", checkoutDetails)
                    // The error extra is written only when a reason is given, so a plain launch
                    // leaves no `ARG_ERROR_STATUS` key in the intent.
                    errorStatus?.let {
                        putExtra("ARG_ERROR_STATUS", it)
                    }
                },
            )
        }
    }

    /**
     * Hilt fills this field during `super.onCreate`, so it must not be read before that call.
     */
    @Inject
    lateinit var navigationHelper: NavigationHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeConfig.setUp(this)

        setContent {
            AppTheme {
                setTitle(getString(CheckoutStrings.payment_method_details_title))
                // `viewModels` is a lazy delegate scoped to this activity, so every recomposition
                // gets the same instance.
                val viewModel by viewModels<PaymentMethodDetailsViewModel>()
                PaymentMethodDetailsContent(
                    viewModel = viewModel,
                    processPaymentError = intent.getSerializableExtra("ARG_ERROR_STATUS") as ProcessPaymentException.Reason?,
                    onPayBill = { PayBillActivity.startWithProductDetails(this, viewModel.productDetails, viewModel.checkoutDetails) },
                    onBack = { finish() },
                )
            }
        }
    }
}

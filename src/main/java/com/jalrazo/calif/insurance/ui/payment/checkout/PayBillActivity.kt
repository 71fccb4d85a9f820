/*
 * Hosts the bill payment checkout screen and sends each callback to another activity: adding a
 * payment method, confirmation, editing a method after a payment error, or a general error screen.
 * Each route passes the view model's current product and checkout details. There are two entry
 * points, one with a checkout event and one with product and checkout details, and both clear the
 * activities above an existing copy.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.jalrazo.calif.insurance.domain.model.error.ProcessPaymentException
import dagger.hilt.android.AndroidEntryPoint
import unnamed.ActivitySetup
import unnamed.AppTheme
import unnamed.CheckoutDetails
import unnamed.PaymentStrings as DialogStyles
import unnamed.BaseComposeActivity
import unnamed.PaymentCheckoutEvent
import unnamed.ProductDetails

@AndroidEntryPoint(BaseComposeActivity::class)
class PayBillActivity : Hilt_PayBillActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivitySetup.setUp(this)

        setContent {
            AppTheme {
                title = getString(DialogStyles.payBillTitle)
                val viewModel: PayBillViewModel by viewModels()
                // These lambdas put off the read until a callback fires, and !! throws if either
                // value is still null at that point.
                val product = { viewModel.getProductDetailsFlow().value!! }
                val checkout = { viewModel.getCheckoutDetailsState().value!! }
                PaymentCheckoutScreen(
                    viewModel,
                    onAddNewPaymentMethodType = { PaymentMethodDetailsActivity.launch(this, product(), checkout()) },
                    onPaymentConfirmation = { PaymentConfirmationActivity.launch(this, product(), checkout()) },
                    onPaymentErrorEditPaymentMethod = { PaymentMethodDetailsActivity.launch(this, product(), checkout(), ProcessPaymentException.Reason.valueOf(it)) },
                    onPaymentError = { PaymentErrorActivity.launch(this, product(), checkout(), it.toBoolean()) },
                    onBack = { finish() },
                )
            }
        }
    }

    companion object {

        fun startWithPaymentEvent(activity: Activity, paymentCheckoutEvent: PaymentCheckoutEvent) {
            val intent = Intent(activity, PayBillActivity::class.java)
            intent.putExtra("ARG_PAYMENT_CHECKOUT_EVENT", paymentCheckoutEvent)
            // With FLAG_ACTIVITY_CLEAR_TOP, if a PayBillActivity is already in the task, the
            // activities above it are finished rather than a second copy being stacked on top.
            activity.startActivity(
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
            )
        }

        fun startWithProductDetails(
            activity: Activity,
            productDetails: ProductDetails,
            checkoutDetails: CheckoutDetails,
        ) {
            val intent = Intent(activity, PayBillActivity::class.java)
            intent.putExtra("ARG_PRODUCT_DETAILS", productDetails)
            intent.putExtra("ARG_CHECKOUT_DETAILS", checkoutDetails)
            activity.startActivity(
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
            )
        }
    }
}

package com.jalrazo.calif.insurance.ui.payment.checkout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import unnamed.ActivitySetup
import unnamed.AppTheme
import unnamed.CheckoutDetails
import unnamed.DialogStyles
import unnamed.PayBillBaseActivity
import unnamed.PaymentCheckoutEvent
import unnamed.ProductDetails

class PayBillActivity : PayBillBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivitySetup.setUp(this)

        setContent {
            AppTheme {
                title = getString(DialogStyles.payBillTitle)
                // Taken from the activity's ViewModelStore, so recomposition reuses one instance.
                val viewModel: PayBillViewModel by viewModels()
                PayBillScreen(viewModel)
            }
        }
    }

    companion object {

        /**
         * Carries only the checkout event. The other entry point sends product and checkout
         * details instead.
         */
        fun startWithPaymentEvent(activity: Activity, paymentCheckoutEvent: PaymentCheckoutEvent) {
            val intent = Intent(activity, PayBillActivity::class.java)
            intent.putExtra("ARG_PAYMENT_CHECKOUT_EVENT", paymentCheckoutEvent)
            // CLEAR_TOP: if a PayBillActivity is already in the task, the activities above it are
            // closed rather than a second copy being stacked.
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

/*
 * Shows the payment confirmation screen in Compose and turns its actions into navigation: paying
 * the bill opens PayBillActivity, tapping a phone number opens the dialer, and going back closes
 * the screen. The screen's state and the product and checkout details come from
 * PaymentConfirmationViewModel. Callers start it through launch, which puts both details objects
 * into the intent and starts it as the root of a new task.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.ActivitySetup as ActivityConfigurator
import unnamed.AppTheme as AppComposeTheme
import unnamed.R.string as AppStrings
import unnamed.BaseActivity
import unnamed.CheckoutDetails
import unnamed.IntentLauncher
import unnamed.NavigationHelper
import unnamed.ProductDetails

/**
 * Payment confirmation screen.
 */
@AndroidEntryPoint(BaseActivity::class)
class PaymentConfirmationActivity : Hilt_PaymentConfirmationActivity() {

    /**
     * Hilt fills this field during super.onCreate, so nothing may read it before that call
     * returns.
     */
    @Inject
    lateinit var navigationHelper: NavigationHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityConfigurator.setUp(this)

        setContent {
            AppComposeTheme {
                // The viewModels() delegate is scoped to this activity, so recomposition and
                // configuration changes reuse the same instance.
                val viewModel: PaymentConfirmationViewModel by viewModels()

                // This runs inside the composition, so it runs again each time this block
                // recomposes.
                setTitle(getString(AppStrings.payment_confirmation_title))

                // onPayBill force-unwraps both view model states, so tapping pay while either
                // state is still null throws a NullPointerException.
                PaymentConfirmationScreen(
                    viewModel = viewModel,
                    onPayBill = { PayBillActivity.startWithProductDetails(this, viewModel.productDetailsState.value!!, viewModel.checkoutDetailsState.value!!) },
                    onPhoneNumber = { IntentLauncher.dialPhone(it, this) },
                    onBack = { finish() },
                )
            }
        }
    }

    companion object {
        private const val ARG_PRODUCT_DETAILS = "ARG_PRODUCT_DETAILS"
        private const val ARG_CHECKOUT_DETAILS = "ARG_CHECKOUT_DETAILS"

        fun launch(
            context: Context,
            productDetails: ProductDetails,
            checkoutDetails: CheckoutDetails
        ) {
            val intent = Intent(context, PaymentConfirmationActivity::class.java)
            intent.apply {
                // Start in a fresh task, clearing the existing back stack.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // CLEAR_TASK only takes effect when NEW_TASK is also set.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra(ARG_PRODUCT_DETAILS, productDetails)
                putExtra(ARG_CHECKOUT_DETAILS, checkoutDetails)
            }
            // Because NEW_TASK is set, the given context does not have to be an Activity.
            context.startActivity(intent)
        }
    }
}

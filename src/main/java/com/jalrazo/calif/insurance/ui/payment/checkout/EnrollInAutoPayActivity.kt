/*
 * Hosts the Compose screen for enrolling in autopay, backed by an activity-scoped Hilt view model.
 * From the screen the user can go on to pay the bill with the view model's product and checkout
 * details, open a web destination through the injected navigation helper, or close the activity.
 * start passes the details under the same extra keys that PayBillActivity.startWithProductDetails
 * uses.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.ActivitySetup
import unnamed.AppTheme
import unnamed.CheckoutDetails
import unnamed.CheckoutStrings
import unnamed.BaseComposeActivity
import unnamed.NavigationHelper
import unnamed.ProductDetails

@AndroidEntryPoint(BaseComposeActivity::class)
class EnrollInAutoPayActivity : Hilt_EnrollInAutoPayActivity() {

    /**
     * Hilt fills this during super.onCreate, so the setContent callbacks below can use it.
     */
    @Inject
    lateinit var navigationHelper: NavigationHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivitySetup.setUp(this)

        setContent {
            AppTheme {
                // This call sits inside the composable content, so it runs again each time that
                // content recomposes.
                setTitle(CheckoutStrings.enrollInAutoPayTitle)
                // The viewModels() delegate is lazy and scoped to the activity, so recomposition
                // and configuration changes reuse the same instance.
                val viewModel: EnrollInAutoPayViewModel by viewModels()
                EnrollInAutoPayScreen(
                    viewModel,
                    onPayBill = { PayBillActivity.startWithProductDetails(this, viewModel.productDetails, viewModel.checkoutDetails) },
                    onWebView = { navigationHelper.navigate(this, it) },
                    onBack = { finish() },
                )
            }
        }
    }

    companion object {

        fun start(
            activity: Activity,
            productDetails: ProductDetails,
            checkoutDetails: CheckoutDetails,
        ) {
            val intent = Intent(activity, EnrollInAutoPayActivity::class.java)
            intent.putExtra("ARG_PRODUCT_DETAILS", productDetails)
            intent.putExtra("ARG_CHECKOUT_DETAILS", checkoutDetails)
            activity.startActivity(intent)
        }

    }
}

/*
 * Hosts the view and manage bill screen in Compose and starts it from a `PaymentCheckoutEvent`.
 * `launch` puts the event into the intent and adds `FLAG_ACTIVITY_CLEAR_TOP`. `onCreate` sets the
 * title and builds the view model and a nav controller. It then passes these to
 * `ViewAndManageBillRoute` along with the two helpers Hilt injects.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.navigation.compose.rememberNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AppTheme
import unnamed.BaseComposeActivity
import unnamed.R.string as BillStrings
import unnamed.ActivitySetup as EdgeToEdgeConfig
import unnamed.PolicyItemNavigator as InsurancePolicyTasksFeatureProvider
import unnamed.NavigationHelper
import unnamed.PaymentCheckoutEvent

@AndroidEntryPoint(BaseComposeActivity::class)
class ViewAndManageBillActivity : Hilt_ViewAndManageBillActivity() {
    companion object {
        fun launch(context: Context, paymentCheckoutEvent: PaymentCheckoutEvent) {
            context.startActivity(
                Intent(context, ViewAndManageBillActivity::class.java).apply {
                    putExtra("ARG_PAYMENT_CHECKOUT_EVENT", paymentCheckoutEvent)
                }.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
            )
        }
    }

    /**
     * Both injected fields are set during `super.onCreate`, so they are ready by the time
     * `setContent` runs.
     */
    @Inject
    lateinit var navigationHelper: NavigationHelper

    @Inject
    lateinit var insurancePolicyTasksFeatureProvider: InsurancePolicyTasksFeatureProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EdgeToEdgeConfig.setUp(this)

        setContent {
            AppTheme {
                setTitle(getString(BillStrings.view_and_manage_bill_title))
                val viewModel by viewModels<ViewAndManageBillViewModel>()
                // `rememberNavController` keeps the same controller across recompositions, so the
                // route's back stack survives redraws.
                val navController = rememberNavController()

                ViewAndManageBillRoute(
                    viewModel = viewModel,
                    navigationHelper = navigationHelper,
                    navController = navController,
                    insurancePolicyTasksFeatureProvider = insurancePolicyTasksFeatureProvider,
                )
            }
        }
    }
}

// MainActivity's call of the graph still in src/pending (the payment checkout), moved aside from MainNavHost
// so that MainActivity builds; it goes back into its NavHost when its graph builds.
package com.vallenix.shell.ui.main

import com.jalrazo.calif.insurance.ui.payment.checkout.addPaymentCheckoutGraph as PaymentCheckoutNavGraph

// In MainNavHost, after the DeleteProfileRoute destination:
            PaymentCheckoutNavGraph(
                navController,
                this@MainActivity,
                onPhoneNumber,
                onWebView
            )

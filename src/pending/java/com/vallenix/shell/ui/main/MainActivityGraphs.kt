// MainActivity's calls of the two graphs still in src/pending (the UBI graph and the payment checkout), moved
// aside from MainNavHost so that MainActivity builds; they go back into its NavHost when their graphs build.
package com.vallenix.shell.ui.main

import com.jalrazo.calif.insurance.ui.payment.checkout.addPaymentCheckoutGraph as PaymentCheckoutNavGraph
import unnamed.buildUbiGraph as UbiNavGraph

// In MainNavHost, after MoreMenuNav(...):
            UbiNavGraph(
                this@MainActivity,
                navController,
                ubiNavigationHelper,
                onWebView
            )
// In MainNavHost, after the DeleteProfileRoute destination:
            PaymentCheckoutNavGraph(
                navController,
                this@MainActivity,
                onPhoneNumber,
                onWebView
            )

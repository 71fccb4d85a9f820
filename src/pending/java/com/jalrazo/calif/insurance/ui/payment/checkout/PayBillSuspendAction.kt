/*
 * Suspending callable action that puts the bill display controller into processing.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import unnamed.BillDisplayController

class PayBillSuspendAction(private val controller: BillDisplayController) {
    suspend operator fun invoke() {
        controller.setProcessing()
    }
}

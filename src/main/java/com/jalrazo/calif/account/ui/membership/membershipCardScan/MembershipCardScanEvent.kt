/*
 * Scan screen events are either a scan result or a manual-entry request, each carrying the onBack
 * callback that receives the number.
 */
package com.jalrazo.calif.account.ui.membership.membershipCardScan

import unnamed.ScanResult2

sealed class MembershipCardScanEvent {
    data class MembershipNumberScanEvent(
        val scanResult: ScanResult2<String?>,
        val onBack: (String?) -> Unit
    ) : MembershipCardScanEvent()

    data class EnterDetailsManuallyEvent(val onBack: (String?) -> Unit)
        : MembershipCardScanEvent()
}

/*
 * Hosts the membership card scan screen. onCreate sets Compose content inside AppScaffold, and
 * MembershipCardScanContent later finishes this activity, returning any scanned number under
 * MEMBERSHIP_NUMBER.
 */
package com.jalrazo.calif.account.ui.membership.membershipCardScan

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AppScaffold
import unnamed.BaseActivity
import androidx.activity.compose.setContent

@AndroidEntryPoint(BaseActivity::class)
class MembershipCardScanActivity : Hilt_MembershipCardScanActivity() {
    companion object {
        /**
         * Intent extra key under which the scanned number is returned to the caller.
         */
        const val MEMBERSHIP_NUMBER = "MEMBERSHIP_NUMBER"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppScaffold {
                MembershipCardScanContent(this@MembershipCardScanActivity)
            }
        }
    }
}

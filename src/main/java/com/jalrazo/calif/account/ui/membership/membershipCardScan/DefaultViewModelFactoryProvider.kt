/*
 * Supplies the activity's default view-model factory on each call, for the ViewModelLazy in
 * MembershipCardScanContent.
 */
package com.jalrazo.calif.account.ui.membership.membershipCardScan

import androidx.lifecycle.ViewModelProvider
import androidx.activity.ComponentActivity

class DefaultViewModelFactoryProvider(private val owner: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return owner.defaultViewModelProviderFactory
    }
}

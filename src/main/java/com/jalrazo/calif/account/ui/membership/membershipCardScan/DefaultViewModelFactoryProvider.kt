package com.jalrazo.calif.account.ui.membership.membershipCardScan

import androidx.lifecycle.ViewModelProvider
import androidx.activity.ComponentActivity as ViewModelOwner

/**
 * The factory is read from the owner on each invoke, not at construction.
 */
class DefaultViewModelFactoryProvider(private val owner: ViewModelOwner) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return owner.defaultViewModelProviderFactory
    }
}

package com.jalrazo.calif.account.ui.membership.membershipCardScan

import androidx.activity.ComponentActivity as ViewModelOwner
import androidx.lifecycle.ViewModelStore as ViewModelStoreHolder

/**
 * The owner's store is read on every call rather than cached here.
 */
class ViewModelStoreProvider(private val owner: ViewModelOwner) : Function0<ViewModelStoreHolder> {
    override fun invoke(): ViewModelStoreHolder = owner.viewModelStore
}

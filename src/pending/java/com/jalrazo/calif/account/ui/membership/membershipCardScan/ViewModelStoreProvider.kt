package com.jalrazo.calif.account.ui.membership.membershipCardScan

import unnamed.ViewModelOwner
import unnamed.ViewModelStoreHolder

/**
 * The owner's store is read on every call rather than cached here.
 */
class ViewModelStoreProvider(private val owner: ViewModelOwner) : Function0<ViewModelStoreHolder> {
    override fun invoke(): ViewModelStoreHolder = owner.viewModelStore
}

/*
 * Returns the activity's ViewModelStore on each call, scoping the ViewModelLazy view model to that
 * activity.
 */
package com.jalrazo.calif.account.ui.membership.membershipCardScan

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val owner: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = owner.viewModelStore
}

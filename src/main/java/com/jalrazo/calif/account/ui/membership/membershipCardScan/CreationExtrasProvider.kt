package com.jalrazo.calif.account.ui.membership.membershipCardScan

import androidx.lifecycle.viewmodel.CreationExtras as ViewModelCreationExtras
import androidx.activity.ComponentActivity as ViewModelOwner

/**
 * The producer runs on every invoke; passing null always yields the owner's default extras.
 */
class CreationExtrasProvider(
    private val extrasProducer: (() -> ViewModelCreationExtras?)?,
    private val owner: ViewModelOwner
) : Function0<ViewModelCreationExtras> {
    // Falls back to the owner's default extras when there is no producer or it yields null
    override fun invoke(): ViewModelCreationExtras = extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
}

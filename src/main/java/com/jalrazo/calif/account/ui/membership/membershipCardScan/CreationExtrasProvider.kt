package com.jalrazo.calif.account.ui.membership.membershipCardScan

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.activity.ComponentActivity

/**
 * The producer runs on every invoke; passing null always yields the owner's default extras.
 */
class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: ComponentActivity
) : Function0<CreationExtras> {
    // Falls back to the owner's default extras when there is no producer or it yields null
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
}

package com.vallenix.shell.ui.home

import unnamed.HomeScreenInformation
import unnamed.PolicyType
import unnamed.Result2

class AutoCardSelector(
    private val model: HomeViewModel
) {

    // Emits the first auto policy whose abilities enable the auto card, or null
    suspend fun select(memcardResult: Result2<*>) {
        // A failed result, a null value or a null policy list emits null instead of skipping the
        // emit.
        model.ubiHomeState.emit(
            (memcardResult as? Result2.Success)?.value?.let { information ->
                information as HomeScreenInformation

                // Null abilities count as disabled.
                information.policyItems?.firstOrNull { pi ->
                    pi.policyType == PolicyType.AUTO && pi.abilities?.isAutoCardEnabled() == true
                }
            }
        )
    }
}

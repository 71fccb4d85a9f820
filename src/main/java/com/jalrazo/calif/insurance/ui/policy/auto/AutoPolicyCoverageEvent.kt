package com.jalrazo.calif.insurance.ui.policy.auto

/**
 * What the vehicle coverage screen asks of AutoPolicyCoverageViewModel.handleEvent. CallPhone
 * dials the claims phone through its callback; Callback runs the caller's callback (back).
 */
sealed class AutoPolicyCoverageEvent {
    data object Load : AutoPolicyCoverageEvent()

    data class CallPhone(val callback: (String) -> Unit) : AutoPolicyCoverageEvent()

    data class Callback(val callback: () -> Unit) : AutoPolicyCoverageEvent()
}

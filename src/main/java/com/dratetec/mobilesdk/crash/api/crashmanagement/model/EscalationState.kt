/*
 * Lists the five escalation states a Crash can report.
 */
package com.dratetec.mobilesdk.crash.api.crashmanagement.model

enum class EscalationState {
    TRIAGE,
    EMS_PENDING,
    PROCESSING,
    SERVICES,
    CLOSED,
}

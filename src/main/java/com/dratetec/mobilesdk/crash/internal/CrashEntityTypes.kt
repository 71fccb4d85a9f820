package com.dratetec.mobilesdk.crash.internal

import com.dratetec.mobilesdk.crash.api.crashmanagement.model.CrashConfirmation
import com.dratetec.mobilesdk.crash.api.crashmanagement.model.EscalationState
import com.dratetec.mobilesdk.crash.api.crashmanagement.model.LatLng

/** A stored crash's confirmation, escalation and place: the crash API's own types (the backend's names). */
internal typealias ConfirmationState = CrashConfirmation
internal typealias CrashEscalationState = EscalationState
internal typealias Coordinates = LatLng

package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.vz2

// Forwards every state except the initial one
internal class InitialStateFilter(private val delegate: vz2<ConfiguredState>) : vz2<ConfiguredState> {
    override suspend fun emit(value: ConfiguredState) {
        // The initial state is matched by its display name, so renaming that state would let it
        // through.
        if (value.stateConfigParams.state.displayName != "Initial State") {
            delegate.emit(value)
        }
    }
}

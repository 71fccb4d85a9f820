package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.vz2;

/**
 * Each emitted Unit triggers exactly one refresh through the gate's refresher.
 */
public final class RefreshCollector implements vz2 {
    public final PermissionGate gate;

    public RefreshCollector(PermissionGate gate) {
        this.gate = gate;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Unit unit = (Unit) value;
        Object obj = gate.refresher.refresh(continuation);
        // Passing suspension up means emit resumes only once the refresh resumes.
        return obj == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? obj : Unit.INSTANCE;
    }
}

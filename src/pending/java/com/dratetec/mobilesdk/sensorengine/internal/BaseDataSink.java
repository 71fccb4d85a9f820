package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.ActivitySink;
import unnamed.FlowCollector2;

public final class BaseDataSink implements FlowCollector2 {
    public final ActivitySink store;

    public BaseDataSink(ActivitySink store) {
        this.store = store;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        BaseData data = (BaseData) value;
        // store.send may suspend. Its marker is passed back so the emitting coroutine suspends
        // until the send finishes.
        Object result = this.store.send(data, continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}

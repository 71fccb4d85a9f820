/*
 * Base for scope-bound state holders. Subclasses implement process for each incoming data item,
 * and the latest state lives in a MutableStateFlow that starts as null.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public abstract class AbstractStateHolder {
    public final CoroutineScope scope;
    public final MutableStateFlow mutableState;
    public final MutableStateFlow state;

    public AbstractStateHolder(CoroutineScope scope) {
        this.scope = scope;
        this.mutableState = StateFlowKt.MutableStateFlow(null);
        // state and mutableState are the same object, so getState hands out the writable flow
        // itself.
        this.state = this.mutableState;
    }

    public abstract Object process(AbstractStateHolderBase stateHolder, BaseData data, EmitContinuation27 cont);

    public Function1 createHandler() {
        // A new UpstreamMapper bound to this holder is created on each call.
        return new UpstreamMapper(this);
    }

    public final MutableStateFlow getState() {
        return this.state;
    }

    public AbstractStateHolder(CoroutineScope scope, int i) {
        // The int argument is ignored; only the scope is kept.
        this(scope);
    }
}

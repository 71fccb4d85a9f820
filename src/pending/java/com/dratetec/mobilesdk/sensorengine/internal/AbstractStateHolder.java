package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData;

import kotlin.jvm.functions.Function1;

import unnamed.ki1;
import unnamed.qh8;
import unnamed.ze5;

/**
 * state and mutableState refer to the same object; getState exposes it as state.
 */
public abstract class AbstractStateHolder {
    public final ki1 scope;
    public final ze5 mutableState;
    public final ze5 state;

    public AbstractStateHolder(ki1 scope) {
        this.scope = scope;
        this.mutableState = qh8.a(null);
        this.state = this.mutableState;
    }

    public abstract Object process(AbstractStateHolderBase stateHolder, BaseData data, EmitContinuation27 cont);

    public Function1 createHandler() {
        return new UpstreamMapper(this);
    }

    public final ze5 getState() {
        return this.state;
    }

    /**
     * The int argument is ignored; this simply delegates to the one-argument constructor.
     */
    public AbstractStateHolder(ki1 scope, int i) {
        this(scope);
    }
}

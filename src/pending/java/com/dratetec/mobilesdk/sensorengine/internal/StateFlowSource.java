/*
 * Each createPollingFlow call returns a new flow that FlowBuilders.buildFlow builds around a new
 * StateFlowBlock constructed with null.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlinx.coroutines.flow.Flow;
import unnamed.FlowBuilders;

public final class StateFlowSource implements PollingFlowFactory {
    @Override
    public Flow createPollingFlow(long delay) {
        return FlowBuilders.buildFlow(new StateFlowBlock(null));
    }
}

package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.DataFlow;
import unnamed.FlowBuilders;

public final class StateFlowSource implements PollingFlowFactory {
    @Override
    public DataFlow createPollingFlow(long delay) {
        return FlowBuilders.buildFlow(new StateFlowBlock(null));
    }
}

/*
 * Collects MonitorState values and turns each one into a manual state-change request. DRIVING
 * selects the driving recorder state and NOT_DRIVING the not-driving one. The chosen state is
 * wrapped in a StateTransition tagged "Manual" with StateChange.NO_CHANGE and sent through the
 * handler's stateChanger.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import com.dratetec.mobilesdk.sensorengineinterface.internal.MonitorState;

import kotlinx.coroutines.flow.FlowCollector;

public final class DrivingStateCollector implements FlowCollector {
    public final ManualStateRequestHandler handler;

    public DrivingStateCollector(ManualStateRequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // A value that is not a MonitorState fails here with ClassCastException before anything is
        // sent.
        MonitorState monitorState = (MonitorState)value;
        StateChanger stateChanger  = handler.stateChanger;
        RecorderState recorderState;
        switch(monitorState){
            case DRIVING:recorderState = OneCmtDrivingState.oneCmtDriving;
                break;
            case NOT_DRIVING: recorderState = OneCmtNotDrivingState.oneCmtNotDriving;
                break;
            // Any MonitorState constant beyond the two handled throws, so nothing is sent for it.
            default: {
                throw new NoWhenBranchMatchedException();
            }


        }
        StateTransition request =new StateTransition(recorderState,"Manual",StateChange.NO_CHANGE);
        stateChanger.send(request);
        // Returns Unit at once without passing the continuation on, so this emit never reports
        // suspension to the flow.
        return Unit.INSTANCE;
    }
}

/*
 * Collects MonitorState values and turns each one into a StateTransition that goes to the
 * monitor's StateChanger, always tagged with the source "Manual". DRIVING maps to START_DRIVE with
 * the external driving event, and NOT_DRIVING maps to END_DRIVE with the external not-driving
 * event. The call returns Unit as soon as the transition has been sent.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import com.dratetec.mobilesdk.sensorengineinterface.internal.MonitorState;

import kotlinx.coroutines.flow.FlowCollector;

public final class DrivingStateEmitter implements FlowCollector {

    public final ManualDrivingMonitor monitor;

    public DrivingStateEmitter(ManualDrivingMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        StateTransition stateTransition;
        // The cast throws ClassCastException if the upstream emits anything other than a
        // MonitorState.
        MonitorState state = (MonitorState) obj;
        StateChanger stateChanger = this.monitor.stateChanger;
        switch (state) {
            case DRIVING:
                stateTransition = new StateTransition(ExternalDrivingEvent.INSTANCE, "Manual", StateChange.START_DRIVE);
                break;
            case NOT_DRIVING:
                stateTransition = new StateTransition(ExternalNotDrivingEvent.INSTANCE, "Manual", StateChange.END_DRIVE);
                break;
            default:
                // Any constant other than the two handled here throws, so no state is silently
                // dropped.
                throw new NoWhenBranchMatchedException();
        }
        stateChanger.send(stateTransition);
        return Unit.INSTANCE;
    }
}

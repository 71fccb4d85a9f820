/*
 * Adapts FilterEngine engine callbacks onto an ImpactListener. Each of the three callbacks
 * forwards its arguments unchanged to one listener method.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.talvario.FilterEngine.EngineEventListener;
import com.dratetec.mobilesdk.sensorengineinterface.internal.ImpactListener;

public final class EngineEventAdapter implements EngineEventListener {
    public final ImpactListener delegate;

    public EngineEventAdapter(ImpactListener impactListener) {
        this.delegate = impactListener;
    }

    @Override
    public final int onEngineEvent(int eventType, int distanceMeters) {
        // Every callback returns 0 whatever the listener does, and the event type is not filtered.
        this.delegate.onSensorEvent(eventType, distanceMeters);
        return 0;
    }

    @Override
    public final int onTagImpactEvent(String str) {
        this.delegate.onImpactData(str);
        return 0;
    }

    @Override
    public final int onPhoneImpactEvent(String str) {
        this.delegate.onRawImpactData(str);
        return 0;
    }
}

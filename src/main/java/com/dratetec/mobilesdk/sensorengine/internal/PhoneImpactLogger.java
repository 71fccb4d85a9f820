/*
 * Engine event listener that acts only on phone impact events. It hands each JSON string to
 * ChannelSendLogger, with its producer scope and the tag onPhoneImpactEvent. Engine and tag impact
 * events are ignored.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.talvario.FilterEngine.EngineEventListener;

import kotlinx.coroutines.channels.ProducerScope;

public final class PhoneImpactLogger implements EngineEventListener {
    public final ProducerScope describer;

    public PhoneImpactLogger(ProducerScope activitySink) {
        this.describer = activitySink;
    }

    @Override
    public final int onEngineEvent(int eventType, int distanceMeters) {
        // Returns 0, like the other callbacks, and does nothing with the event.
        return 0;
    }

    @Override
    public final int onTagImpactEvent(String json) {
        return 0;
    }

    @Override
    public final int onPhoneImpactEvent(String json) {
        ChannelSendLogger.logTrySendFailure("onPhoneImpactEvent", this.describer, json);
        return 0;
    }
}

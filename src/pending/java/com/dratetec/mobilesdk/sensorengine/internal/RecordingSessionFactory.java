package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.wr2;

/**
 * Each get() builds a new RecordingSession; nothing is cached here.
 */
public final class RecordingSessionFactory implements wr2 {
    @Override
    public final Object get() {
        return new RecordingSession();
    }
}

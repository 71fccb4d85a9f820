/*
 * Dagger factory returning a new RecordingSessionStub on each get, with no dependencies.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import dagger.internal.Factory;

public final class RecordingSessionFactory implements Factory {
    @Override
    public final Object get() {
        return new RecordingSessionStub();
    }
}

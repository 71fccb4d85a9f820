/*
 * Provider returning a new StatusReporter on each call to get.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

public final class StatusReporterFactory implements Provider {
    @Override
    public final Object get() {
        return new StatusReporter();
    }
}

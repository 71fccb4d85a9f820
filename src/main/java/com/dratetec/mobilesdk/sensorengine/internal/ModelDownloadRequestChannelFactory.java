/*
 * Provider that returns a newly built ModelDownloadRequestChannel on every get call.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

public final class ModelDownloadRequestChannelFactory implements Provider {

    @Override
    public final Object get() {
        return new ModelDownloadRequestChannel();
    }
}

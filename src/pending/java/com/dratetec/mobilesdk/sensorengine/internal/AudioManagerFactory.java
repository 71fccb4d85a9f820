package com.dratetec.mobilesdk.sensorengine.internal;

import android.media.AudioManager;

import javax.inject.Provider;

import unnamed.wr2;

public final class AudioManagerFactory implements wr2 {

    public final Provider managerProvider;

    public AudioManagerFactory(AudioManagerProvider managerProvider) {
        this.managerProvider = managerProvider;
    }

    /**
     * Each call wraps whatever AudioManager the provider returns in a new AudioManagerWrapper.
     */
    @Override
    public final Object get() {
        return new AudioManagerWrapper((AudioManager) managerProvider.get());
    }
}

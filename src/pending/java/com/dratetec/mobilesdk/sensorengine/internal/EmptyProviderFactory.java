package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.ProviderFactory2;

/**
 * Returns a new DisplayStateMapper on each call.
 */
public final class EmptyProviderFactory implements ProviderFactory2 {
    @Override
    public final Object get() {
        return new DisplayStateMapper();
    }

}

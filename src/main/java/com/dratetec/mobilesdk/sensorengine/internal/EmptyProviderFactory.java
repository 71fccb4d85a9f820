/*
 * Provider that returns a fresh DisplayStateMapper on each get call and takes no dependencies.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

public final class EmptyProviderFactory implements Provider {
    @Override
    public final Object get() {
        return new DisplayStateMapper();
    }

}

package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.ProviderFactory2;

public final class DefaultDependencyFactory implements ProviderFactory2 {
    @Override
    public Object get() {
        return new DefaultDependency();
    }
}

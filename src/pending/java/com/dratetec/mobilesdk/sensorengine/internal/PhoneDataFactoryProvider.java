/*
 * Provider that returns a new PhoneDataFactory on every get() call, with no dependencies.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

public final class PhoneDataFactoryProvider implements Provider {
    @Override
    public final Object get() {
        return new PhoneDataFactory();
    }
}

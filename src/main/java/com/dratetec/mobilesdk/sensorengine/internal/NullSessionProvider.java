/*
 * ProviderHolder3 whose getProvider returns null on every call.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class NullSessionProvider implements ProviderHolder3 {
    @Override
    public final ProcessExitDetail getProvider() {
        return null;
    }
}

/*
 * Shares one BroadcastSpec for Android's location providers-changed broadcast action, passing 0 as
 * the second argument.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class ProvidersChangedAction extends BroadcastSpec {
    public static final ProvidersChangedAction instance = new ProvidersChangedAction();

    public ProvidersChangedAction() {
        super("android.location.PROVIDERS_CHANGED", 0);
    }
}

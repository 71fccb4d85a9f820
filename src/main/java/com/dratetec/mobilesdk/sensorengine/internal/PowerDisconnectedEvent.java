/*
 * Shared BroadcastSpec for Android's ACTION_POWER_DISCONNECTED intent action, passing 0 as the
 * second constructor argument.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class PowerDisconnectedEvent extends BroadcastSpec {
    public static final PowerDisconnectedEvent INSTANCE = new PowerDisconnectedEvent();

    public PowerDisconnectedEvent() {
        super("android.intent.action.ACTION_POWER_DISCONNECTED", 0);
    }
}

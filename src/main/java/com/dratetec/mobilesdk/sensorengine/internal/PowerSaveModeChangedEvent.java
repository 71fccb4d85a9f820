/*
 * Shared BroadcastSpec for the android.os.action.POWER_SAVE_MODE_CHANGED broadcast action, passing
 * 0 as the second constructor argument.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class PowerSaveModeChangedEvent extends BroadcastSpec {
    public static final PowerSaveModeChangedEvent INSTANCE = new PowerSaveModeChangedEvent();

    public PowerSaveModeChangedEvent() {
        super("android.os.action.POWER_SAVE_MODE_CHANGED", 0);
    }
}

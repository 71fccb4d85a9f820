/*
 * Shared BroadcastSpec for the platform screen-off broadcast action, built with superclass
 * argument 0.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class ScreenOffAction extends BroadcastSpec {
    public static final ScreenOffAction INSTANCE = new ScreenOffAction();

    public ScreenOffAction() {
        super("android.intent.action.SCREEN_OFF", 0);
    }
}

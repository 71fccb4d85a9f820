/*
 * Shared BroadcastSpec for the platform screen-on broadcast action, built with superclass argument
 * 0.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class ScreenOnAction extends BroadcastSpec {
    public static final ScreenOnAction INSTANCE = new ScreenOnAction();

    public ScreenOnAction() {
        super("android.intent.action.SCREEN_ON", 0);
    }
}

/*
 * Singleton BroadcastSpec for Android's android.app.action.ENTER_CAR_MODE action, passing 0 as the
 * second argument.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class EnterCarModeAction extends BroadcastSpec {
    public static final EnterCarModeAction INSTANCE = new EnterCarModeAction();

    public EnterCarModeAction() {
        super("android.app.action.ENTER_CAR_MODE", 0);
    }
}

/*
 * Shared singleton describing the broadcast for the android.intent.action.PHONE_STATE action,
 * passing 0 as BroadcastSpec's second argument.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class PhoneStateAction extends BroadcastSpec {
    public static final PhoneStateAction INSTANCE = new PhoneStateAction();

    public PhoneStateAction() {
        super("android.intent.action.PHONE_STATE", 0);
    }
}

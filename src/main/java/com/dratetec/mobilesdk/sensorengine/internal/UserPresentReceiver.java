/*
 * Single shared BroadcastSpec for Android's USER_PRESENT intent action, created with 0 as its
 * second argument.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class UserPresentReceiver extends BroadcastSpec {

    public static final UserPresentReceiver INSTANCE = new UserPresentReceiver();

    public UserPresentReceiver() {
        super("android.intent.action.USER_PRESENT", 0);
    }
}

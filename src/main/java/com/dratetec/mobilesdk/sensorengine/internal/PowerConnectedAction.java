/*
 * Shared broadcast spec for the platform's power-connected intent action, exposed as INSTANCE.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class PowerConnectedAction extends BroadcastSpec {
  public static final PowerConnectedAction INSTANCE = new PowerConnectedAction();

  public PowerConnectedAction() {
    super("android.intent.action.ACTION_POWER_CONNECTED", 0);
  }
}

/*
 * Stateless class exposing one shared instance through INSTANCE.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class SingletonHolder {
  public static final SingletonHolder INSTANCE = new SingletonHolder();
}

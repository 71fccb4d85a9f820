/*
 * Two reasons a configuration change is reported: a data reset or a plain configuration change.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public enum ConfigChangeReason {
  DATA_RESET, CONFIG_CHANGE;
}

/*
 * Kinds of network connection: none, Wi-Fi, four cellular generations, and unknown.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public enum NetworkType {
  NONE, WIFI, CELL_2G, CELL_3G, CELL_4G, CELL_5G, UNKNOWN;
}

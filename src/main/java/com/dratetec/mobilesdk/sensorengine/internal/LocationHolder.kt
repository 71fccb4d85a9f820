/*
 * Holds one mutable, nullable location sample that implementers read and replace.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface LocationHolder {
  var location: LocationSample?
}

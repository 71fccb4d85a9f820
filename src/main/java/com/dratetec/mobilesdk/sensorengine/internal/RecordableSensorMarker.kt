/*
 * Empty marker interface; it declares no members, so implementing it adds no behavior.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface RecordableSensorMarker

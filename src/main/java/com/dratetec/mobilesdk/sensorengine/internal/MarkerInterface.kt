/*
 * Declares an empty interface with no members for types to implement.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface MarkerInterface

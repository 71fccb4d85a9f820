/*
 * Three foreground actions: start, start immediately, or stop.
 */
package com.dratetec.mobilesdk.sensorengine.internal

enum class ForegroundAction {
    Start,
    StartImmediately,
    Stop
}

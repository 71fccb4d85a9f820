/*
 * Three outcomes: success, retry or failure.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public enum ResultCode {
    SUCCESS,
    RETRY,
    FAILURE;
}

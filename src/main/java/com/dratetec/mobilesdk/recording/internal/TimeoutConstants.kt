/*
 * Holds a five-second timeout that is private, so only this file can use it.
 */
package com.dratetec.mobilesdk.recording.internal

private const val TIMEOUT_SECONDS = 5L

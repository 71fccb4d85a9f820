/*
 * Builds an Intent for an action string, or returns null instead.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Intent

interface IntentFactory {
  fun createIntent(action: String): Intent?
}

/*
 * Declares a single check for whether some feature is switched on.
 */
package com.dratetec.mobilesdk.core.internal

interface FeatureToggle {
    fun isEnabled(): Boolean
}

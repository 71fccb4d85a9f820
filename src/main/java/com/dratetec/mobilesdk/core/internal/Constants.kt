/*
 * Holds apiKey as a public compile-time constant string.
 */
package com.dratetec.mobilesdk.core.internal

object Constants {
    const val apiKey = "YOUR_API_KEY"
}

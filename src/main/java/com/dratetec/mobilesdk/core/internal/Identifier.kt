/*
 * Declares a single getter for an ID string that may be null.
 */
package com.dratetec.mobilesdk.core.internal

internal interface Identifier {
    fun getId(): String?
}

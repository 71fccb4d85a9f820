/*
 * Declares a suspending task with a single run method.
 */
package com.dratetec.mobilesdk.core.internal

interface Runnable {
    suspend fun run()
}

package com.dratetec.mobilesdk.core.internal

/**
 * Receives timestamps reported by the server.
 */
interface ServerTimeListener {

    /**
     * Called when a server timestamp is received.
     *
     * @param serverTime The server time.
     */
    fun onServerTime(serverTime: Long)
}

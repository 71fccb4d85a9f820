package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

class ReceiverRegistrar(
    private val context: Context
) : IntentFactory {

    // Registers no receiver; only reads the current sticky broadcast for the action.
    override fun createIntent(action: String): Intent? {
        // A new IntentFilter holding only this action is built on each call.
        return ContextCompat.registerReceiver(
            context,
            null,
            IntentFilter(action),
            4
        )
    }
}

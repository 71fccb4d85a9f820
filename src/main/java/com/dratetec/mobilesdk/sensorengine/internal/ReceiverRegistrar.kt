package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat as bg1

class ReceiverRegistrar(
    private val context: Context
) : IntentFactory {

    // Registers no receiver; only reads the current sticky broadcast for the action.
    override fun createIntent(action: String): Intent? {
        // A new IntentFilter holding only this action is built on each call.
        return bg1.registerReceiver(
            context,
            null,
            IntentFilter(action),
            4
        )
    }
}

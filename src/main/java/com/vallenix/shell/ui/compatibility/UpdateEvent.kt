/*
 * Events the update screens send to a handler; RsoEvent also carries an activity.
 */
package com.vallenix.shell.ui.compatibility

import androidx.appcompat.app.AppCompatActivity

sealed class UpdateEvent {
    data class RsoEvent(val activity: AppCompatActivity) : UpdateEvent()
    data object UpdateNowEvent : UpdateEvent()
}

/*
 * User actions from the crash screen, each carrying its handling activity.
 */
package com.vallenix.shell.ui.error

import androidx.appcompat.app.AppCompatActivity

sealed class ErrorEvent {
    class Restart(val activity: AppCompatActivity) : ErrorEvent()
    class OpenSettings(val activity: AppCompatActivity) : ErrorEvent()
}

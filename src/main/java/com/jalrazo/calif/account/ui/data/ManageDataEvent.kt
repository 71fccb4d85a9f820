package com.jalrazo.calif.account.ui.data

import androidx.appcompat.app.AppCompatActivity

/**
 * Events sent from the manage-data screen to [ManageDataViewModel].
 */
sealed class ManageDataEvent {
    data class ClearDataEvent(val activity: AppCompatActivity) : ManageDataEvent()
}

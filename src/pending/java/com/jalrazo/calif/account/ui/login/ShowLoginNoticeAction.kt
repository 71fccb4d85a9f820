/*
 * Shows the login notice dialog in the standard style.
 */
package com.jalrazo.calif.account.ui.login

import android.content.Context
import unnamed.DialogStyles
import unnamed.DialogUtils
import unnamed.StringRes

object ShowLoginNoticeAction {

    fun showLoginNotice(context: Context) {
        // The title is passed as null, unlike the recovery and signup dialogs.
        val title = null
        val message: Int = StringRes.loginNoticeMessage
        val style: Int = DialogStyles.standard
        DialogUtils.showDialog(context, title, message, style)
    }

}

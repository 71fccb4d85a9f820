/*
 * Shows the signup dialog by passing its title and message string resources, with the standard
 * dialog style, to DialogUtils.
 */
package com.jalrazo.calif.account.ui.login

import android.content.Context
import unnamed.DialogStyles
import unnamed.DialogUtils
import unnamed.StringRes

object ShowSignupDialogAction {

    fun showSignupDialog(context: Context) {
        val title = StringRes.signupTitle
        val message = StringRes.signupMessage
        val style = DialogStyles.standard
        DialogUtils.showDialog(context, title, message, style)
    }

}

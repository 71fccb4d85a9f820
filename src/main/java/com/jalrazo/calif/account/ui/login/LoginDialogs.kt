package com.jalrazo.calif.account.ui.login

import android.content.Context
import unnamed.StringRes
import unnamed.showDialog

/** The notices the sign-in screen shows in a dialog. */
object LoginDialogs {
    /** The enrolled biometrics changed, so biometric sign-in was switched off. */
    fun showBiometricsChangedDialog(context: Context) =
        context.showDialog(null, StringRes.biometrics_changed_title, StringRes.biometrics_changed_message)

    /** The member was signed out although "stay logged in" was on. */
    fun showSignedOutDialog(context: Context) =
        context.showDialog(null, StringRes.signed_out_title, StringRes.signed_out_message)

    /** The member arrived with their user name filled in and signs in with it. */
    fun showUsernameNotice(context: Context) =
        context.showDialog(null, StringRes.username_notice_title, StringRes.loginNoticeMessage)
}

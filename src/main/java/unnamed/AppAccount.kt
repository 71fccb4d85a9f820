package unnamed

import android.accounts.Account

/** The app's account with the grant type its tokens came from (native sign-in or web). */
class AppAccount(account: Account, private val nativeOktaGrant: Boolean) : Account(account.name, account.type) {
    fun isNativeOktaGrant(): Boolean = nativeOktaGrant
}

/*
 * Runs the account authenticator as a bound service and clears local data when the app's account
 * disappears. onCreate fetches the AccountManager, registers a listener that routes every account
 * change into handleAccountsUpdated, and builds the authenticator whose binder onBind returns.
 * onDestroy unregisters that same listener.
 */
package com.jalrazo.calif.account.domain

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.OnAccountsUpdateListener
import android.app.Service
import android.content.Intent
import android.os.IBinder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AccountAuthenticator
import unnamed.R
import unnamed.RealmHolder

@AndroidEntryPoint(Service::class)
class AccountAuthenticatorService : Hilt_AccountAuthenticatorService() {
    private var authenticator: AccountAuthenticator? = null
    lateinit var accountManager: AccountManager
    private var accountsUpdateListener: OnAccountsUpdateListener? = null

    @Inject
    lateinit var realmManager: RealmHolder

    override fun onBind(intent: Intent): IBinder? {
        return authenticator?.iBinder
    }


    override fun onCreate() {
        super.onCreate()
        accountManager = AccountManager.get(applicationContext)
        accountsUpdateListener = createAccountsUpdateListener()
        // A null handler delivers callbacks on the main thread, and false means the listener is
        // not called with the current accounts at registration, only on later changes.
        accountManager.addOnAccountsUpdatedListener(accountsUpdateListener, null, false)
        authenticator = AccountAuthenticator(application)
    }

    override fun onDestroy() {
        accountsUpdateListener?.let { accountManager.removeOnAccountsUpdatedListener(it) }
        super.onDestroy()
    }

    fun createAccountsUpdateListener(): OnAccountsUpdateListener {
        return OnAccountsUpdateListener {updatedAccounts -> handleAccountsUpdated(updatedAccounts) }
    }

    // Clears local data once the app's account has been removed from the device.
    private fun handleAccountsUpdated(updatedAccounts: Array<Account>) {
        val accountType = getString(R.string.AccountType)
        val appAccount = findAccountByType(updatedAccounts, accountType)

        // The isInitialized check keeps a callback from throwing if injection has not set
        // realmManager yet.
        if (appAccount == null && this::realmManager.isInitialized) {
            realmManager.deleteRealm(true)
        }
    }

    fun findAccountByType(accounts: Array<Account>, accountType: String): Account? {
        // An empty array yields null, which the caller treats as the account having been removed.
        return accounts.firstOrNull { it.type == accountType }
    }
}

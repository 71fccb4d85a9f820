/*
 * Rebuilds a user's local Realm database from scratch. It resets biometric preferences and deletes
 * the existing realm, makes sure the Android account matches the user, stores the PIN cipher
 * secret and salt on that account, and then initializes a new database keyed by the decoded
 * secret. If any exception occurs after the deletion, it removes all accounts and deletes the
 * realm again before rethrowing.
 */
package unnamed

import android.accounts.Account
import android.content.Context
import javax.inject.Inject

class DatabaseRecreator @Inject constructor(
    private val biometricSharedPreferencesManager: BiometricPreferences,
    private val accountManagerHelper: AccountManagerHelper,
    private val aceAccount: LoginSessionManager,
    private val realmManager: RealmHolder
) {
    fun ensureAccount(user: User, context: Context): Account {
        // Make sure an account is associated with the realm
        val userAccount = accountManagerHelper.getAccount(context)
        // An existing account is reused only when its name equals the username; any other existing
        // account is removed before a new one is added.
        val account = if (userAccount != null && userAccount.name == user.username) {
            Logger.info("Existing account found.")
            userAccount
        } else {
            if (userAccount != null) {
                accountManagerHelper.removeAccount(context, userAccount)
                Logger.info("Removed account.")
            }
            val newUserAccount = accountManagerHelper.addAccount(context, user.username, user.password)
            Logger.info("Added new account")
            newUserAccount
        }
        // Runs on both paths, so the region and id are refreshed even when the account is reused.
        accountManagerHelper.updateAccount(context, account, user.region.lowercase(), user.id)
        return account
    }

    suspend fun createRealmDatabase(user: User, pin: String, key: CipherParams, context: Context, account: Account) {
        val realmKey = deriveRealmKey(key)
        Logger.info("createRealmDatabase, realmEncryptionKey=$realmKey")
        accountManagerHelper.putUserData(context, account, "pinCodeSecret", key.secret)
        accountManagerHelper.putUserData(context, account, "pinCodeSalt", key.salt)
        user.markDirty(true)
        aceAccount.initializeDatabase(context, realmKey, user, pin)
    }

    /**
     * The realm key is the raw bytes of the Base64 secret, the same secret that
     * createRealmDatabase stores as user data.
     */
    fun deriveRealmKey(key: CipherParams): ByteArray {
        return CryptoHelper.decodeBase64(key.secret)
    }

    suspend fun recreateDatabaseAsync(user: User, pin: String, key: CipherParams, context: Context) {
        runOn(io()) { recreateDatabase(user, pin, key, context) }
    }

    suspend fun recreateDatabase(user: User, pin: String, key: CipherParams, context: Context) {
        Logger.info("recreateDatabase")
        biometricSharedPreferencesManager.reset()
        realmManager.deleteRealm(false)
        try {
            // Make sure an account is associated with the realm
            val account = ensureAccount(user, context)
            createRealmDatabase(user, pin, key, context, account)
        } catch (e: Exception) {
            Logger.error(e)
            accountManagerHelper.removeAll(context)
            realmManager.deleteRealm(true)
            throw e
        }
    }
}

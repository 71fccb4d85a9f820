package unnamed

import android.content.Context
import android.util.Base64
import javax.crypto.SecretKey
import javax.inject.Inject

/**
 * After sign-in: makes [User] the signed-in user of the device account (which the user store and
 * its encryption key belong to), records the zip code it signed in for, and keeps the key on the
 * account (the next start opens the store with it) as the user store is set up with the user.
 */
class PrepareRealmUseCase @Inject constructor(
    private val accountManagerHelper: AccountManagerHelper,
    private val loginSessionManager: LoginSessionManager,
) {
    suspend fun execute(user: User, zipCode: String, encryptionKey: SecretKey, context: Context) {
        accountManagerHelper.setCurrentUser(user)
        val account = accountManagerHelper.getAccount(context) ?: return
        accountManagerHelper.putUserData(context, account, KEY_ZIP_CODE, zipCode)
        accountManagerHelper.putUserData(context, account, KEY_ENCRYPTION_KEY_ALGORITHM, encryptionKey.algorithm)
        accountManagerHelper.putUserData(context, account, "pinCodeSecret", Base64.encodeToString(encryptionKey.encoded, Base64.NO_WRAP))
        loginSessionManager.initializeDatabase(context, encryptionKey.encoded, user, zipCode)
    }

    private companion object {
        const val KEY_ZIP_CODE = "zipCode"
        const val KEY_ENCRYPTION_KEY_ALGORITHM = "encryptionKeyAlgorithm"
    }
}

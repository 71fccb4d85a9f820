package unnamed

import android.content.Context
import javax.crypto.SecretKey
import javax.inject.Inject

/**
 * After sign-in: makes [User] the signed-in user of the device account (which the user store and
 * its encryption key belong to) and records the zip code it signed in for.
 */
class PrepareRealmUseCase @Inject constructor(
    private val accountManagerHelper: AccountManagerHelper,
) {
    fun execute(user: User, zipCode: String, encryptionKey: SecretKey, context: Context) {
        accountManagerHelper.setCurrentUser(user)
        val account = accountManagerHelper.getAccount(context) ?: return
        accountManagerHelper.putUserData(context, account, KEY_ZIP_CODE, zipCode)
        accountManagerHelper.putUserData(context, account, KEY_ENCRYPTION_KEY_ALGORITHM, encryptionKey.algorithm)
    }

    private companion object {
        const val KEY_ZIP_CODE = "zipCode"
        const val KEY_ENCRYPTION_KEY_ALGORITHM = "encryptionKeyAlgorithm"
    }
}

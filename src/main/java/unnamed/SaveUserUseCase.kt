package unnamed

import javax.inject.Inject

/** Stores the signed-in user with the device account. */
class SaveUserUseCase @Inject constructor(
    private val accountManagerHelper: AccountManagerHelper,
) {
    fun save(user: User) {
        accountManagerHelper.setCurrentUser(user)
    }

    fun saveUser(user: User) = save(user)
}

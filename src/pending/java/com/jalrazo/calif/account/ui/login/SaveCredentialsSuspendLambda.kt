/*
 * Keeps an account and an optional flag and passes both to loginWithKey.
 */
package com.jalrazo.calif.account.ui.login

import unnamed.UserAccount

class SaveCredentialsSuspendLambda(
    private val model: LoginViewModel,
    private val account: UserAccount,
    private val flag: Boolean?,
) {

    suspend fun save() {
        model.loginWithKey(account, flag)
    }

}

/*
 * Builds a request with the view model's rsoManager from its zipCode, then opens it through
 * RequestHelper in this context, labelled "login".
 */
package com.jalrazo.calif.account.ui.login

import android.content.Context
import unnamed.RequestHelper

class RequestLoginSuspendLambda(
    private val viewModel: LoginViewModel,
    private val context: Context,
) {

    suspend fun requestLogin() {
        val request = viewModel.rsoManager.buildRequest(viewModel.zipCode)
        RequestHelper.open(
            request,
            this.context,
            "login",
            false
        )
    }

}

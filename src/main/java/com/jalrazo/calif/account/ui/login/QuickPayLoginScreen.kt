package com.jalrazo.calif.account.ui.login

import androidx.compose.runtime.Composable

/**
 * Sign-in before a quick payment: the sign-in form, reached from the quick-pay screens, whose way
 * on after sign-in the view model keeps; recovery goes through the club's web pages.
 */
@Composable
internal fun QuickPayLoginScreen(
    viewModel: LoginViewModel,
    onChangeClubCode: () -> Unit,
    onWebView: (String?) -> Unit,
) {
    LoginScreen(viewModel, onWebView, onChangeClubCode, onWebView)
}

package com.jalrazo.calif.account.ui.login.v2

import unnamed.WebViewInfo

/** The page the one-time-PIN screens open in the web view (their terms and conditions). */
typealias WebOption = WebViewInfo

package unnamed

import com.vallenix.shell.ui.web.BaseWebViewActivity

/** The web view screens' base under the name the plain web view gives it. */
typealias WebBaseActivity = BaseWebViewActivity

/** The web page presenter under the name the web view screen gives it. */
typealias BaseWebViewPresenter = WebViewPresenter2

/** The click-to-call number source under the name the plain web view's presenter gives it. */
typealias PhoneNumberSource = MembershipStatusProvider
